/*
 * Splits text into lines and into styled runs by scanning it with a single character iterator. The
 * text is split at each CR or LF, characters 0x1c to 0x1f are dropped, and escape sequences that
 * start with 0x1b are read as markup. getStringVector returns the plain text of each line with the
 * markup removed. getStyleItemstVector returns, for each line, a Vector of StyleItem runs that
 * carry bold, colour and tab state. setText must be called before either getter, because both
 * start with reset, which calls fIt.first().
 */
package org.dvb.ui;

import com.pelvodor.microlog.Logger;

import java.awt.Color;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

class MarkupString {
	/**
	 * Escape character that starts a markup sequence; the letter after it selects bold or colour
	 * on or off.
	 */
	private static final char MARKUP_FLAG = 0x1b;
	private static final char MARKUP_BOLD_START = 'B';
	private static final char MARKUP_BOLD_END = 'b';
	private static final char MARKUP_COLOR_START = 'C';
	private static final char MARKUP_COLOR_END = 'c';
	private static final char LF = '\n';
	private static final char CR = '\r';
	private static final char TAB = '\t';
	private static final char SP = ' ';
	private static final char NON_BREAK_SP = 0xa0;
	private static final char FIGURE_SP = 0x2007;

	// characters in this range are skipped
	private static final char IGNORED_START1 = 0x1c;
	/**
	 * Inclusive upper bound of the dropped range; 0x1b is outside it, so the escape flag is not
	 * dropped here.
	 */
	private static final char IGNORED_END1 = 0x1f;

	/**
	 * Iterator over the current text; both getters rewind it through reset, so calling a getter
	 * twice gives the same result.
	 */
	private StringCharacterIterator fIt;

	/**
	 * Style state that newItem copies into each run; it is changed only after the pending run has
	 * been closed.
	 */
	private boolean bold;
	private Color color;
	private StringBuffer strbuffer;
	private boolean tab;
	private Vector items;

	public MarkupString() {
	}

	public void setText(String text) {
		// 不能为null
		if (text == null) {
			text = "";
		}
		fIt = new StringCharacterIterator(text);
	}

	public Vector getStringVector() {
		Vector results = new Vector();
		reset();
		// Each pass of this outer loop builds one line, and the inner loop breaks just after the
		// line break it stops at.
		while (fIt.current() != CharacterIterator.DONE) {
			strbuffer.delete(0, strbuffer.length());
			char c = fIt.current();
			while (c != CharacterIterator.DONE) {
				if (!((c >= IGNORED_START1) && (c <= IGNORED_END1))) {

					// Example: for "a\r\nb" the CR ends "a", the LF ends an empty line that is
					// then dropped, and the result is ["a", "b"].
					if (((c == LF) || (c == CR))) {
						// item end
						fIt.next();
						break;
					}

					// Tab, figure space and no-break space all become a plain space, so trim
					// treats them as blanks.
					if (((c == TAB) || (c == FIGURE_SP) || (c == NON_BREAK_SP))) {
						c = SP;
					}
					// Skips the letter after the flag and then one more character; a colour start
					// also skips four more characters; the loop's next() then steps past the last
					// one.
					if ((c == MARKUP_FLAG)) {
						char cNext = fIt.next();
						fIt.next();
						if ((cNext == MARKUP_COLOR_START)) {
							// skip the four RGBA characters
							fIt.next();
							fIt.next();
							fIt.next();
							fIt.next();
						}
					} else {
						strbuffer.append(c);
					}
				}
				c = fIt.next();
			}
			if(strbuffer.toString().trim().length() > 0)
				results.add(strbuffer.toString());
		}
		return results;
	}
	
	public static void main(String args[]){
		MarkupString ms = new MarkupString();
		ms.setText("MARK item[\u001C] \n  \n MARK item[\u001D]");
		Vector sv = ms.getStringVector();
		for(int i = 0; i < sv.size();i++){
			Logger.debug(sv.elementAt(i));
		}
	}

	/**
	 * Returns one Vector per line, each holding StyleItem runs. A style change, a tab when
	 * tabIsItem is true, or the end of a line closes the current run.
	 */
	public Vector getStyleItemstVector(boolean tabIsItem) {
		Vector results = new Vector();
		reset();
		char c = fIt.current();
		while (c != CharacterIterator.DONE) {
			if (!((c >= IGNORED_START1) && (c <= IGNORED_END1))) {

				// Lines that have no runs are left out, so a CR LF pair adds only one line.
				if (((c == LF) || (c == CR))) {
					// item end
					newItem();
					if (items.size() > 0) {
						results.add(items);
					}
					tab = false;
					strbuffer.delete(0, strbuffer.length());
					items = new Vector();
				} else if ((c == TAB) && tabIsItem) {
					// Closes the run before the tab; tab = true marks the next run as following a
					// tab, until the line ends or a bold or colour end resets it.
					newItem();
					tab = true;
					strbuffer.delete(0, strbuffer.length());
				} else {
					if ((c == TAB)) {
						c = SP;
					}
					if ((c == MARKUP_FLAG)) {
						// cNext is the marker letter; the outer loop's next() steps past the last
						// character that the marker uses.
						char cNext = fIt.next();
						// 现在是symbol
						if ((cNext == MARKUP_COLOR_START)) {
							// Skips one character, then reads four characters as red, green, blue
							// and alpha. Masking with 0xff keeps each value in 0..255, as Color
							// requires.
							fIt.next();
							int[] rgba = new int[4];
							rgba[0] = fIt.next() & 0x000000ff;
							rgba[1] = fIt.next() & 0x000000ff;
							rgba[2] = fIt.next() & 0x000000ff;
							rgba[3] = fIt.next() & 0x000000ff;

							// The run is closed before the colour changes, so text before the
							// marker keeps the old colour.
							newItem();
							strbuffer.delete(0, strbuffer.length());
							color = new Color(rgba[0], rgba[1], rgba[2], rgba[3]);
						} else if ((cNext == MARKUP_BOLD_START)) {
							// Skips the character after 'B' and closes the current run before bold
							// is turned on.
							fIt.next();
							newItem();
							strbuffer.delete(0, strbuffer.length());
							bold = true;
						} else if ((cNext == MARKUP_COLOR_END)) {
							newItem();
							strbuffer.delete(0, strbuffer.length());
							color = null;
							tab = false;
						} else if ((cNext == MARKUP_BOLD_END)) {
							newItem();
							strbuffer.delete(0, strbuffer.length());
							bold = false;
							tab = false;
						}
					} else {
						strbuffer.append(c);
					}
				}
			}
			c = fIt.next();
		}
		// Closes the last run and adds the last line, because the text may end without a line
		// break.
		newItem();
		if (items.size() > 0)
			results.add(items);
		return results;
	}

	/**
	 * Clears all style state and rewinds the iterator, so each getter starts from the first
	 * character in plain style.
	 */
	private void reset() {
		color = null;
		bold = false;
		strbuffer = new StringBuffer();
		tab = false;
		items = new Vector();
		fIt.first();
	}

	private void newItem() {
		// An empty buffer gives no run, so two style changes in a row do not add an empty
		// StyleItem.
		if (strbuffer.length() > 0) {
			StyleItem item = new StyleItem();
			item.bold = bold;
			item.textColor = color;
			item.tab = tab;
			item.runs = strbuffer.toString().toCharArray();
			items.add(item);
		}
	}
}
