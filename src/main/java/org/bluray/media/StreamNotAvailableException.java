package org.bluray.media;

/**
 * Thrown when a stream cannot be selected.
 */
public class StreamNotAvailableException extends Exception {

    public StreamNotAvailableException() {
        super();
    }

    public StreamNotAvailableException(String reason) {
        super(reason);
    }
}
