package org.dvb.event;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.junit.Test;

/**
 * Keys the platform hands to EventManager (as BDJModule does for the host's key messages) reaching
 * the xlets' user event listeners, past the exclusive reservations of other clients.
 */
public class EventManagerTest {

	private final Container source = new Container();
	private final List received = new ArrayList();

	@Test
	public void keysFollowTheirListenersAndReservationsAfterOthersAreRemoved() {
		EventManager events = EventManager.getInstance();
		UserEventRepository arrows = new UserEventRepository("arrows");
		arrows.addKey(KeyEvent.VK_UP);
		UserEventRepository red = new UserEventRepository("red");
		red.addKey(403);
		// the arrows repository is registered twice, the second time after another one
		UserEventListener third = listener("3");
		events.addUserEventListener(listener("1"), arrows);
		events.addUserEventListener(listener("2"), red);
		events.addUserEventListener(third, arrows);
		events.removeUserEventListener(third);
		press(KeyEvent.VK_UP);
		press(403);
		assertEquals("[1 38, 2 403]", received.toString());

		// reserved keys reach no listener until every reservation of them is released
		ResourceClient a = client(), b = client(), c = client();
		events.addExclusiveAccessToAWTEvent(a, arrows);
		events.addExclusiveAccessToAWTEvent(b, red);
		events.addExclusiveAccessToAWTEvent(c, arrows);
		received.clear();
		press(KeyEvent.VK_UP);
		press(403);
		events.removeExclusiveAccessToAWTEvent(c);
		press(KeyEvent.VK_UP);
		events.removeExclusiveAccessToAWTEvent(a);
		press(KeyEvent.VK_UP);
		press(403);
		assertEquals("[1 38]", received.toString());
	}

	private void press(int code) {
		EventManager.getInstance().fireUserEvent(source,
				new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, code, (char) code));
	}

	private UserEventListener listener(final String name) {
		return new UserEventListener() {
			public void userEventReceived(UserEvent e) {
				received.add(name + " " + e.getCode());
			}
		};
	}

	/** A resource client that never gives its resource up. */
	public static ResourceClient client() {
		return new ResourceClient() {
			public boolean requestRelease(ResourceProxy proxy, Object requestData) {
				return false;
			}

			public void release(ResourceProxy proxy) {
			}

			public void notifyRelease(ResourceProxy proxy) {
			}
		};
	}
}
