package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HSelectionInputPreferred;

/**
 * Selection and current-item event of an HSelectionInputPreferred widget.
 */
public class HItemEvent extends AWTEvent {
    public static final int ITEM_START_CHANGE = 2006;
    public static final int ITEM_TOGGLE_SELECTED = 2007;
    public static final int ITEM_SELECTED = 2008;
    public static final int ITEM_CLEARED = 2009;
    public static final int ITEM_SELECTION_CLEARED = 2010;
    public static final int ITEM_SET_CURRENT = 2011;
    public static final int ITEM_SET_PREVIOUS = 2012;
    public static final int ITEM_SET_NEXT = 2013;
    public static final int ITEM_END_CHANGE = 2018;

    /**
     * @param item the item that caused the change, or null
     */
    public HItemEvent(HSelectionInputPreferred source, int id, Object item) {
        super(source, id);
    }
}
