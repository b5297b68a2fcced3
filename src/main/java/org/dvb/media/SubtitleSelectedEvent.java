/*
 * Event whose source is the SubtitlingLanguageControl passed in; getSource only returns the
 * inherited source, typed as Object.
 */
package org.dvb.media;

import java.util.EventObject;

import org.davic.media.SubtitlingLanguageControl;

public class SubtitleSelectedEvent extends EventObject {

	public SubtitleSelectedEvent(SubtitlingLanguageControl source) {
		super(source);
	}

	public Object getSource() {
		return super.getSource();
	}
}
