package com.pelvodor.security.permission;

/**
 * A permission request file or one of its credentials is malformed or not acceptable.
 */
public class PermissionParseException extends Exception {

	public PermissionParseException(String message) {
		super(message);
	}
}
