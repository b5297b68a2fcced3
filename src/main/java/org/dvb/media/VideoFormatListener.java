/*
 * Callback handed the VideoFormatEvents that tell of video format changes.
 */
package org.dvb.media;

public interface VideoFormatListener {

	void receiveVideoFormatEvent(VideoFormatEvent event);
}
