/*
 * StopEvent that can also carry the locator of the stream affected. getStream returns that
 * locator, or null when the controller-only constructor was used.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;
import javax.media.Time;

public class CAStopEvent extends StopEvent {

	private MediaLocator locator;

	public CAStopEvent(Controller controller) {
		// Fixed state codes are passed to StopEvent, and no locator is stored here.
		super(controller, 300, 300, 100, null);
	}

	public CAStopEvent(Controller controller,
			int previousState, int currentState,
			int targetState, MediaLocator locator) {
		super(controller, previousState, currentState, targetState, null);
		this.locator = locator;
	}

	public MediaLocator getStream() {
		return this.locator;
	}

	private Time currentTime() {
		return new Time(System.currentTimeMillis() / 1000);
	}

}
