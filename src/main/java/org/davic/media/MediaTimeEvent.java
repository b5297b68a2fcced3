package org.davic.media;

import java.util.EventObject;

/**
 * Sent when the media time of a player reaches the time a listener asked to be told of.
 * The source is the listener; two events are equal when source, time and id are.
 */
public class MediaTimeEvent extends EventObject {

	private long eventTime;
	private int eventId;

	public MediaTimeEvent(Object source, long eventTime, int eventId) {
		super(source);
		this.eventTime = eventTime;
		this.eventId = eventId;
	}

	/** The media time of the event, in nanoseconds. */
	public long getEventTime() {
		return eventTime;
	}

	public int getEventId() {
		return eventId;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof MediaTimeEvent))
			return false;
		MediaTimeEvent e = (MediaTimeEvent) obj;
		return e.getSource() == getSource() && e.eventTime == eventTime && e.eventId == eventId;
	}

	public int hashCode() {
		return System.identityHashCode(getSource()) ^ (int) (eventTime ^ (eventTime >>> 32)) ^ eventId;
	}
}
