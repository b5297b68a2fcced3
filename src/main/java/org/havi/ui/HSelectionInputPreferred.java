package org.havi.ui;

import org.havi.ui.event.HItemEvent;

/**
 * An orientable widget whose items the user selects while in selection mode.
 */
public interface HSelectionInputPreferred extends HOrientable {
    public boolean getSelectionMode();

    public void setSelectionMode(boolean edit);

    public void processHItemEvent(HItemEvent evt);
}
