package org.dvb.net.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.junit.Test;

/**
 * The return channel interface the manager hands out, as an xlet uses it: reserved, connected and
 * disconnected, with its connection listener told of each until it is removed, and the manager's
 * status listener told of the reservation and the release.
 */
public class RCInterfaceManagerTest {

	@Test
	public void anXletReservesTheInterfaceAndHearsItsConnection() throws Exception {
		RCInterface[] interfaces = RCInterfaceManager.getInstance().getInterfaces();
		assertEquals(1, interfaces.length);
		ConnectionRCInterface rc = (ConnectionRCInterface) interfaces[0];
		final List heard = new ArrayList();
		ConnectionListener listener = new ConnectionListener() {
			public void connectionChanged(ConnectionRCEvent e) {
				heard.add(e.getClass().getSimpleName());
			}
		};
		rc.addConnectionListener(listener);
		ResourceStatusListener status = new ResourceStatusListener() {
			public void statusChanged(ResourceStatusEvent e) {
				heard.add(e.getClass().getSimpleName());
			}
		};
		RCInterfaceManager.getInstance().addResourceStatusEventListener(status);
		ResourceClient client = new ResourceClient() {
			public boolean requestRelease(ResourceProxy proxy, Object requestData) {
				return false;
			}
			public void release(ResourceProxy proxy) {
			}
			public void notifyRelease(ResourceProxy proxy) {
			}
		};

		rc.reserve(client, null);
		assertSame(client, rc.getClient());
		rc.connect();
		rc.disconnect();
		rc.removeConnectionListener(listener);
		rc.connect();
		rc.release();
		assertEquals("[RCInterfaceReservedEvent, ConnectionEstablishedEvent, ConnectionTerminatedEvent, RCInterfaceReleasedEvent]",
				heard.toString());
	}
}
