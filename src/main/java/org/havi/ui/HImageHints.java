/*
 * Holds one image type hint, NATURAL_IMAGE until set; setType stores any int unchecked.
 */
package org.havi.ui;

public class HImageHints {
	public static final int NATURAL_IMAGE = 1;
	public static final int CARTOON = 2;
	public static final int BUSINESS_GRAPHICS = 3;
	public static final int LINE_ART = 4;
	private int thisType = NATURAL_IMAGE;


	public void setType(int type) {
		thisType = type;
	}


	public int getType() {
		return thisType;
	}
}
