/*
 * Event sourced from a PlaybackControl that carries the number of the play item playback reached,
 * handed to PlaybackListener.playItemReached.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * Playback has reached a play item.
 */
public class PlaybackPlayItemEvent extends EventObject {

    private int playItem;

    public PlaybackPlayItemEvent(PlaybackControl source, int playItem) {
        super(source);
        this.playItem = playItem;
    }

    public int getPlayItem() {
        return playItem;
    }
}
