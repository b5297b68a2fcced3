package com.pelvodor.media;

import com.pelvodor.util.pce.MessageDispatcher;

/**
 * Message dispatcher that also passes PCE messages to registered listeners.
 */
public interface PCEMessageHandler extends MessageDispatcher {

	/**
	 * register the PCEMessageListener for receiving PCE move message
	 * 
	 * @param listener
	 */
	public void addPCEMessageListener(PCEMessageListener listener);

	/**
	 * remove the PCEMessageListener for receiving PCE move message
	 * 
	 * @param listener
	 */
	public void removePCEMessageListener(PCEMessageListener listener);
}
