package org.bluray.media;

import java.util.EventObject;

/**
 * Playback has reached a mark.
 */
public class PlaybackMarkEvent extends EventObject {

    public PlaybackMarkEvent(PlaybackControl source, int mark) {
        super(source);
    }
}
