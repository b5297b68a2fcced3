package org.bluray.ti;

import java.util.EventListener;

/**
 * Receives disc insert and eject events from the DiscManager.
 */
public interface DiscStatusListener extends EventListener {

    public void receiveDiscStatusEvent(DiscStatusEvent event);
}
