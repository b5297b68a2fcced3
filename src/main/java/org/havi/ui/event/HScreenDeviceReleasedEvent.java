package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Resource status event of a screen device's reservation.
 */
public class HScreenDeviceReleasedEvent extends ResourceStatusEvent {
    public HScreenDeviceReleasedEvent(Object source) {
        super(source);
    }
}
