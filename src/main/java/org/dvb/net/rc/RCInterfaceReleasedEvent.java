package org.dvb.net.rc;

import org.davic.resources.ResourceStatusEvent;

/**
 * A return channel interface was released; the source is the interface.
 */
public class RCInterfaceReleasedEvent extends ResourceStatusEvent {

	public RCInterfaceReleasedEvent(Object source) {
		super(source);
	}
}
