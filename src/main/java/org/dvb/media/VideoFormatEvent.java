package org.dvb.media;

import java.util.EventObject;

/**
 * Base of the events telling of a change in the format of the video; the source is the
 * VideoFormatControl.
 */
public class VideoFormatEvent extends EventObject {

	public VideoFormatEvent(Object source) {
		super(source);
	}
}
