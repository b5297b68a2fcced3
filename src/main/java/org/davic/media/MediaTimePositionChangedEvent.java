package org.davic.media;

import javax.media.Controller;
import javax.media.RestartingEvent;
import javax.media.Time;

/**
 * Sent by a controller when its media position was changed.
 */
public class MediaTimePositionChangedEvent extends RestartingEvent {

	public MediaTimePositionChangedEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
