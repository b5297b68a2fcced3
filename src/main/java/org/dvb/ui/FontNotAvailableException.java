package org.dvb.ui;

/**
 * The font index names no font of the requested family and style.
 */
public class FontNotAvailableException extends Exception {

	public FontNotAvailableException(String reason) {
		super(reason);
	}
}
