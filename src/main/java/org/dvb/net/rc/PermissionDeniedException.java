package org.dvb.net.rc;

/**
 * The caller may not use the return channel interface in this way.
 */
public class PermissionDeniedException extends Exception {

	public PermissionDeniedException() {
	}

	public PermissionDeniedException(String reason) {
		super(reason);
	}
}
