package org.dvb.net.rc;

/**
 * The connection was established.
 */
public class ConnectionEstablishedEvent extends ConnectionRCEvent {

	public ConnectionEstablishedEvent(Object source) {
		super(source);
	}
}
