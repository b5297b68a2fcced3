package org.dvb.net.rc;

import java.util.EventObject;

/**
 * A change of a connection; the source is the ConnectionRCInterface.
 */
public class ConnectionRCEvent extends EventObject {

	public ConnectionRCEvent(Object source) {
		super(source);
	}
}
