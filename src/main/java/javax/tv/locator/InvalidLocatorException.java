package javax.tv.locator;

/**
 * Thrown when a locator does not reference valid content.
 */
public class InvalidLocatorException extends Exception {

    private Locator locator;

    public InvalidLocatorException(Locator locator) {
        super();
        this.locator = locator;
    }

    public InvalidLocatorException(Locator locator, String reason) {
        super(reason);
        this.locator = locator;
    }

    public Locator getInvalidLocator() {
        return locator;
    }
}
