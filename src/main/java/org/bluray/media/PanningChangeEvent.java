/*
 * Event telling panning listeners that a PanningControl's position changed; its source is that
 * control.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The panning position has changed.
 */
public class PanningChangeEvent extends EventObject {

    public PanningChangeEvent(PanningControl source, float leftRight, float frontRear) {
        super(source);
    }
}
