package org.dvb.ui;

/**
 * A font file or the font index has a wrong format.
 */
public class FontFormatException extends Exception {

	public FontFormatException() {
	}

	public FontFormatException(String reason) {
		super(reason);
	}
}
