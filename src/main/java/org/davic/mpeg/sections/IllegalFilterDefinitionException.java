package org.davic.mpeg.sections;

/**
 * The filter definition is not valid.
 */
public class IllegalFilterDefinitionException extends Exception {
}
