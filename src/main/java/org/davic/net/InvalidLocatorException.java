package org.davic.net;

/**
 * A locator is malformed or names nothing this platform can reach.
 */
public class InvalidLocatorException extends Exception {

	public InvalidLocatorException() {
		super();
	}

	public InvalidLocatorException(String reason) {
		super(reason);
	}
}
