package org.davic.media;

import javax.media.Control;
import javax.media.Time;

/**
 * Moves the media position of a player.
 */
public interface MediaTimePositionControl extends Control {

	/** Returns the position actually set. */
	public Time setMediaTimePosition(Time mediaTime);

	public Time getMediaTimePosition();
}
