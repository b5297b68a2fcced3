package com.pelvodor.security.permission;

import java.util.Vector;

/**
 * The verified credentials of an application (see CredentialHelper): the rights other
 * applications granted it on their files.
 */
public class AppCredentials {

	private Vector credentials = new Vector();

	void add(AppCredential credential) {
		credentials.add(credential);
	}

	/** Equal when both hold the same credentials in the same order. */
	public boolean equals(Object obj) {
		return (obj instanceof AppCredentials) && credentials.equals(((AppCredentials) obj).credentials);
	}

	public int hashCode() {
		return credentials.hashCode();
	}
}
