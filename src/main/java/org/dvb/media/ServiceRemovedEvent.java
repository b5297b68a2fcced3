/*
 * StopEvent that can also carry the locator of the current stream. It passes zero for all state
 * codes and a null media time in both constructors.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;

public class ServiceRemovedEvent extends StopEvent {

	MediaLocator currentStream;

	/**
	 * With only a controller given, currentStream stays null, so getStream returns null.
	 */
	public ServiceRemovedEvent(Controller controller) {
		super(controller, 0, 0, 0, null);
	}

	public ServiceRemovedEvent(Controller controller, MediaLocator currentStream) {
		super(controller, 0, 0, 0, null);
		this.currentStream = currentStream;
	}

	public MediaLocator getStream() {
		return this.currentStream;
	}

}
