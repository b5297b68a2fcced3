package org.dvb.net.rc;

import com.pelvodor.si.util.CATVRCInterface;

import java.util.Vector;

import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;

/**
 * Manages the return channel interfaces and tells listeners when they are reserved and released.
 */
public class RCInterfaceManager implements ResourceServer {

	private static RCInterfaceManager instance;

	private final Vector listeners = new Vector();

	private CATVRCInterface catv;

	private RCInterfaceManager() {
	}

	public static synchronized RCInterfaceManager getInstance() {
		if (instance == null)
			instance = new RCInterfaceManager();
		return instance;
	}

	/**
	 * The return channel interfaces of the terminal: the platform's one cable interface, the same
	 * for every caller.
	 */
	public synchronized RCInterface[] getInterfaces() {
		if (catv == null)
			catv = new CATVRCInterface();
		return new RCInterface[] { catv };
	}

	public void addResourceStatusEventListener(ResourceStatusListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeResourceStatusEventListener(ResourceStatusListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Hands a reservation or release of an interface to every listener.
	 */
	public void notifyListeners(ResourceStatusEvent event) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ResourceStatusListener) l[i]).statusChanged(event);
	}
}
