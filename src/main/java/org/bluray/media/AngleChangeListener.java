/*
 * A callback interface, added through AngleControl.addAngleChangeListener, that receives
 * AngleChangeEvents.
 */
package org.bluray.media;

import java.util.EventListener;

/**
 * Receives angle changes.
 */
public interface AngleChangeListener extends EventListener {

    public void angleChange(AngleChangeEvent event);
}
