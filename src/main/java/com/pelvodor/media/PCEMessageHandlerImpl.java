package com.pelvodor.media;

import java.util.Vector;

public class PCEMessageHandlerImpl implements PCEMessageHandler {

	private static PCEMessageHandlerImpl theInstance;

	private PCEMessageHandlerImpl() {
	}

	public static PCEMessageHandlerImpl getInstance() {
		if (theInstance == null) {
			theInstance = new PCEMessageHandlerImpl();
		}
		return theInstance;
	}

	//
	// implements PCEMessageHandler
	//

	private Vector listeners4PCE;

	// register the PCEMessageListener for receiving PCE move message
	public void addPCEMessageListener(PCEMessageListener listener) {
		// The list is created on first registration; null and already registered listeners are
		// ignored.
		if (null == listeners4PCE) {
			listeners4PCE = new Vector();
		}

		if ((null != listener) && (!listeners4PCE.contains(listener))) {
			listeners4PCE.add(listener);
		}
	}

	// remove the registered the PCEMessageListener for receiving PCE move
	// message
	public void removePCEMessageListener(PCEMessageListener listener) {
		// Removing an unregistered or null listener does nothing.
		if ((null != listeners4PCE) && (null != listener)
				&& (listeners4PCE.contains(listener))) {
			listeners4PCE.remove(listener);
		}
	}

	public synchronized int dispatch(int msgId, int param1, int param2) {
		// One event object is shared by all listeners, called in registration order. The loop runs
		// over a copy, so listeners may add or remove listeners while it runs.
		PCEMessageEvent event = new PCEMessageEvent(this, msgId, param1, param2);
		if (listeners4PCE != null) {
			Object[] ls = listeners4PCE.toArray();
			for (int i = 0; i < ls.length; i++) {
				PCEMessageListener l = (PCEMessageListener) ls[i];
				l.receivePCEMessageEvent(event);
			}
		}
		// Always reports 0, whatever the listeners did.
		return 0;
	}
}
