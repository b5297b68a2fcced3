package org.havi.ui.event;

import java.awt.event.ActionEvent;

import org.havi.ui.HActionInputPreferred;

/**
 * Action event of an actionable HAVi widget.
 */
public class HActionEvent extends ActionEvent {
    public HActionEvent(HActionInputPreferred source, int id, String command) {
        super(source, id, command);
    }
}
