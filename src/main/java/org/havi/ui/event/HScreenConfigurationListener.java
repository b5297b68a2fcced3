package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for configuration changes of a screen device.
 */
public interface HScreenConfigurationListener extends EventListener {
    public void report(HScreenConfigurationEvent e);
}
