package javax.tv.locator;

/**
 * Thrown when a locator string is not well formed.
 */
public class MalformedLocatorException extends Exception {

    public MalformedLocatorException() {
        super();
    }
}
