package org.dvb.ui;

import java.awt.Color;

/**
 * One run of text in one style, as MarkupString splits a line of marked-up text.
 */
class StyleItem {

	boolean bold;
	/** The colour of the run; null means the foreground of the HVisible. */
	Color textColor;
	/** True when the run follows a tab. */
	boolean tab;
	char[] runs;
}
