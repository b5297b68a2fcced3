/*
 * Carries only its source widget and an id telling which adjustment happened.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HAdjustmentInputPreferred;

/**
 * Value adjustment event of an HAdjustmentInputPreferred widget.
 */
public class HAdjustmentEvent extends AWTEvent {
    /**
     * The six ids are consecutive, 2000 through 2005.
     */
    public static final int ADJUST_START_CHANGE = 2000;
    public static final int ADJUST_LESS = 2001;
    public static final int ADJUST_MORE = 2002;
    public static final int ADJUST_PAGE_LESS = 2003;
    public static final int ADJUST_PAGE_MORE = 2004;
    public static final int ADJUST_END_CHANGE = 2005;

    public HAdjustmentEvent(HAdjustmentInputPreferred source, int id) {
        super(source, id);
    }
}
