package org.davic.mpeg;

/**
 * The transport stream could not be tuned to.
 */
public class TuningException extends Exception {
}
