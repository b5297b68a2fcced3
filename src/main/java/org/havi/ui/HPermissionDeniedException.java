package org.havi.ui;

/**
 * The caller may not change the device, e.g. because it has not reserved it.
 */
public class HPermissionDeniedException extends Exception {
    public HPermissionDeniedException() {
        super();
    }

    public HPermissionDeniedException(String message) {
        super(message);
    }
}
