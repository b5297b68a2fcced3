/*
 * StopEvent that can also carry the stream locator. It passes zero for all three state codes and a
 * null media time whichever constructor is used.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;

public class NoComponentSelectedEvent extends StopEvent {

	MediaLocator mediastream;

	/**
	 * With only a controller given, mediastream stays null, so getStream returns null.
	 */
	public NoComponentSelectedEvent(Controller controller) {
		super(controller, 0, 0, 0, null);
	}

	public NoComponentSelectedEvent(Controller controller,
			MediaLocator mediastream) {
		super(controller, 0, 0, 0, null);
		this.mediastream = mediastream;
	}

	public MediaLocator getStream() {
		return this.mediastream;
	}

}
