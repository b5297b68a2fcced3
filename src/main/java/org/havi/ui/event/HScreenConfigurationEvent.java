package org.havi.ui.event;

import java.util.EventObject;

/**
 * Sent to the HScreenConfigurationListeners of a screen device whose configuration changed.
 */
public class HScreenConfigurationEvent extends EventObject {
    /**
     * @param source the device whose configuration changed
     */
    public HScreenConfigurationEvent(Object source) {
        super(source);
    }
}
