package org.dvb.net.rc;

/**
 * The connection target lacks some of its parameters.
 */
public class IncompleteTargetException extends Exception {

	public IncompleteTargetException(String reason) {
		super(reason);
	}
}
