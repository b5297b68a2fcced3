/*
 * Event sourced from a PlaybackControl that carries the number of the mark playback reached, for
 * PlaybackListener.markReached.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * Playback has reached a mark.
 */
public class PlaybackMarkEvent extends EventObject {

    private int mark;

    public PlaybackMarkEvent(PlaybackControl source, int mark) {
        super(source);
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }
}
