/*
 * Callback added through PanningControl.addPanningChangeListener to receive PanningChangeEvents.
 */
package org.bluray.media;

import java.util.EventListener;

/**
 * Receives panning changes.
 */
public interface PanningChangeListener extends EventListener {

    public void panningChange(PanningChangeEvent event);
}
