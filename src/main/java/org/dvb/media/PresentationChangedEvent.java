/*
 * ControllerEvent that pairs a stream locator with an int reason code. Both are stored as given
 * and returned by getStream and getReason.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.MediaLocator;

public class PresentationChangedEvent extends ControllerEvent {

	/**
	 * These are the reason codes defined for getReason. The constructor does not check its
	 * argument against them, so any int is kept.
	 */
	public static final int STREAM_UNAVAILABLE = 0;
	public static final int CA_FAILURE = 1;
	public static final int CA_RETURNED = 2;

	private int eventreason;
	private MediaLocator mediastream;

	public PresentationChangedEvent(Controller controller,
			MediaLocator mediastream, int eventreason) {
		super(controller);
		this.mediastream = mediastream;
		this.eventreason = eventreason;
	}

	public MediaLocator getStream() {
		return this.mediastream;
	}

	public int getReason() {
		return this.eventreason;
	}
}
