package org.bluray.media;

/**
 * Thrown when an angle cannot be selected.
 */
public class InvalidAngleException extends Exception {

    public InvalidAngleException() {
        super();
    }
}
