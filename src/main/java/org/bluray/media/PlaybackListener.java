package org.bluray.media;

import java.util.EventListener;

/**
 * Receives the marks and play items playback reaches.
 */
public interface PlaybackListener extends EventListener {

    public void markReached(PlaybackMarkEvent event);

    public void playItemReached(PlaybackPlayItemEvent event);
}
