package org.bluray.net;

/**
 * Thrown by BDLocator's parser when a locator string cannot be parsed; the constructors turn it
 * into an InvalidLocatorException.
 */
class parseFailedException extends RuntimeException {

    public parseFailedException(String message) {
        super(message);
    }
}
