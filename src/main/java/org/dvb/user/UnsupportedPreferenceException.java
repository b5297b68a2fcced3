package org.dvb.user;

/**
 * The preference is not one the terminal stores.
 */
public class UnsupportedPreferenceException extends Exception {

	public UnsupportedPreferenceException(String name) {
		super(name);
	}
}
