package org.bluray.media;

import javax.media.Control;

/**
 * Moves playback of a playlist to marks and play items, and reports marks and play items as
 * playback reaches them.
 */
public interface PlaybackControl extends Control {

    /** Mark type of entry marks (chapters). */
    public static final int ENTRYMARK = 1;

    /** Mark type of link points. */
    public static final int LINKPOINT = 2;

    public void addPlaybackControlListener(PlaybackListener listener);

    public void removePlaybackControlListener(PlaybackListener listener);

    public void skipToMark(int mark) throws IllegalArgumentException;

    public boolean skipToNextMark(int type) throws IllegalArgumentException;

    public boolean skipToPreviousMark(int type) throws IllegalArgumentException;

    public void skipToPlayItem(int item) throws IllegalArgumentException;
}
