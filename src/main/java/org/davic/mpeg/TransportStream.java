package org.davic.mpeg;

/**
 * An MPEG-2 transport stream.
 */
public class TransportStream {
}
