package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Resource status event sent when a client reserves a screen device.
 */
public class HScreenDeviceReservedEvent extends ResourceStatusEvent {
    public HScreenDeviceReservedEvent(Object source) {
        super(source);
    }
}
