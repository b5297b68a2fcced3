package org.havi.ui;

/**
 * Thrown when a look is given to a widget that cannot use it.
 */
public class HInvalidLookException extends Exception {
    public HInvalidLookException() {
        super();
    }

    public HInvalidLookException(String message) {
        super(message);
    }
}
