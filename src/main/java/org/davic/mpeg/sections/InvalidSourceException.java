package org.davic.mpeg.sections;

/**
 * The transport stream given to attach cannot be filtered.
 */
public class InvalidSourceException extends Exception {
}
