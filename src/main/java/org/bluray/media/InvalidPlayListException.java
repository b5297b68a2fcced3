package org.bluray.media;

/**
 * Thrown when a playlist cannot be selected.
 */
public class InvalidPlayListException extends Exception {

    public InvalidPlayListException() {
        super();
    }
}
