package org.havi.ui;

import org.havi.ui.event.HFocusEvent;

/**
 * A widget that takes focus and answers navigation keys.
 */
public interface HNavigationInputPreferred {
    public int[] getNavigationKeys();

    public void processHFocusEvent(HFocusEvent evt);
}
