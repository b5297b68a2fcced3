package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.FocusEvent;

/**
 * Focus event of the HAVi widgets: FOCUS_GAINED, FOCUS_LOST or FOCUS_TRANSFER.
 */
public class HFocusEvent extends FocusEvent {
    /** The widget is asked to hand the focus on; handled as a focus loss. */
    public static final int FOCUS_TRANSFER = 2029;

    public HFocusEvent(Component source, int id) {
        super(source, id);
    }
}
