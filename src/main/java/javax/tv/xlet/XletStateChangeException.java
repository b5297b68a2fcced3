package javax.tv.xlet;

/**
 * Thrown when an xlet cannot or will not make the requested state change.
 */
public class XletStateChangeException extends Exception {

    public XletStateChangeException() {
        super();
    }
}
