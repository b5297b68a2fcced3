package org.havi.ui;

/**
 * A matte cannot be set, e.g. because its type is not supported or the current one is running.
 */
public class HMatteException extends Exception {
    public HMatteException(String message) {
        super(message);
    }
}
