package org.davic.mpeg;

/**
 * Access to a service or elementary stream is refused by conditional access.
 */
public class NotAuthorizedException extends Exception {
}
