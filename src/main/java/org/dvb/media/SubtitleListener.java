package org.dvb.media;

import java.util.EventObject;

/**
 * Listens for subtitles becoming available, selected and so on (the Subtitle*Event classes).
 */
public interface SubtitleListener {

	void subtitleStatusChanged(EventObject event);
}
