package org.havi.ui;

import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HTextEvent;

public interface HKeyboardInputPreferred {
	/**
	 * Values other than INPUT_ALPHANUMERIC are single bits (1, 2, 4, 8); INPUT_ALPHANUMERIC is the union of the numeric and alpha bits. They are declared out of numeric order.
	 */
	public static final int INPUT_ALPHANUMERIC = HKeyboardInputPreferred.INPUT_NUMERIC | HKeyboardInputPreferred.INPUT_ALPHA;
	public static final int INPUT_NUMERIC = 1;
	public static final int INPUT_ALPHA = 2;
	public static final int INPUT_CUSTOMIZED = 8;
	public static final int INPUT_ANY = 4;
    
	public boolean getEditMode();
	public void setEditMode(boolean edit);
	public int getType();
	public char[] getValidInput();
	public void processHTextEvent(HTextEvent e);
	public void processHKeyEvent(HKeyEvent e);
}
