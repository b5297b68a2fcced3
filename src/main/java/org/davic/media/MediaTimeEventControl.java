package org.davic.media;

import javax.media.Control;

/**
 * Tells listeners when the media time of the player reaches given times (in nanoseconds).
 */
public interface MediaTimeEventControl extends Control {

	public void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id);

	public void notifyWhen(MediaTimeEventListener listener, long mediaTime);
}
