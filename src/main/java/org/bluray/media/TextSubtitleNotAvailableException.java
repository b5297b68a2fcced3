package org.bluray.media;

/**
 * Thrown when no text subtitle stream is available.
 */
public class TextSubtitleNotAvailableException extends Exception {

    public TextSubtitleNotAvailableException(String reason) {
        super(reason);
    }
}
