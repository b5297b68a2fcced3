package org.dvb.net.rc;

/**
 * The connection was terminated.
 */
public class ConnectionTerminatedEvent extends ConnectionRCEvent {

	public ConnectionTerminatedEvent(Object source) {
		super(source);
	}
}
