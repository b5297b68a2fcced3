package org.davic.mpeg.sections;

/**
 * The section filter group lost its connection to the transport stream.
 */
public class ConnectionLostException extends Exception {
}
