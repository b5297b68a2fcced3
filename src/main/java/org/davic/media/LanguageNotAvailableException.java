package org.davic.media;

/**
 * The requested language is not among those the player can present.
 */
public class LanguageNotAvailableException extends Exception {
}
