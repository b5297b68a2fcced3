package org.davic.mpeg.sections;

/**
 * The section holds no valid data.
 */
public class NoDataAvailableException extends Exception {
}
