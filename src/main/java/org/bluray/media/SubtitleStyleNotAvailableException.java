package org.bluray.media;

/**
 * Thrown when a text subtitle style cannot be used.
 */
public class SubtitleStyleNotAvailableException extends Exception {

    public SubtitleStyleNotAvailableException() {
        super();
    }
}
