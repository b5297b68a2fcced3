package org.bluray.media;

import java.util.EventObject;

/**
 * Playback has reached a play item.
 */
public class PlaybackPlayItemEvent extends EventObject {

    public PlaybackPlayItemEvent(PlaybackControl source, int playItem) {
        super(source);
    }
}
