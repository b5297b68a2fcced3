package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for the end of an HBackgroundImage load.
 */
public interface HBackgroundImageListener extends EventListener {
    public void imageLoaded(HBackgroundImageEvent e);

    public void imageLoadFailed(HBackgroundImageEvent e);
}
