package org.dvb.net.rc;

import org.davic.resources.ResourceStatusEvent;

/**
 * A return channel interface was reserved; the source is the interface.
 */
public class RCInterfaceReservedEvent extends ResourceStatusEvent {

	public RCInterfaceReservedEvent(Object source) {
		super(source);
	}
}
