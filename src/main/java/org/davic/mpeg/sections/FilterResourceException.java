package org.davic.mpeg.sections;

/**
 * No section filter resource is free.
 */
public class FilterResourceException extends Exception {
}
