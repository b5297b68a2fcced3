package javax.tv.locator;

/**
 * Thrown when a locator does not reference valid content.
 */
public class InvalidLocatorException extends Exception {

    public InvalidLocatorException(Locator locator) {
        super();
    }

    public InvalidLocatorException(Locator locator, String reason) {
        super(reason);
    }
}
