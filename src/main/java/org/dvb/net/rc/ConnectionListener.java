/*
 * Callback handed ConnectionRCEvents, such as established or terminated connections.
 */
package org.dvb.net.rc;

public interface ConnectionListener {

	public void connectionChanged(ConnectionRCEvent e);
}
