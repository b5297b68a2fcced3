package org.havi.ui;

import org.havi.ui.event.HAdjustmentEvent;

/**
 * An orientable widget whose value the user adjusts while in adjust mode.
 */
public interface HAdjustmentInputPreferred extends HOrientable {
    public boolean getAdjustMode();

    public void setAdjustMode(boolean adjust);

    public void processHAdjustmentEvent(HAdjustmentEvent evt);
}
