package org.bluray.media;

import java.util.EventListener;

/**
 * Receives changes of the user operation mask table and masked user operations.
 */
public interface UOMaskTableListener extends EventListener {

    public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);

    public void receiveUOMaskedEvent(UOMaskedEvent event);
}
