package org.davic.mpeg;

/**
 * An MPEG-2 elementary stream of a service.
 */
public class ElementaryStream {
}
