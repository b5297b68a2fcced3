/*
 * Callback passed to MediaTimeEventControl.notifyWhen, receiving MediaTimeEvents for requested
 * media times.
 */
package org.davic.media;

import java.util.EventListener;

public interface MediaTimeEventListener extends EventListener {

	public void receiveMediaTimeEvent(MediaTimeEvent e);
}
