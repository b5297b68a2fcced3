package org.havi.ui;

/**
 * A device configuration cannot be applied.
 */
public class HConfigurationException extends Exception {
    public HConfigurationException(String message) {
        super(message);
    }
}
