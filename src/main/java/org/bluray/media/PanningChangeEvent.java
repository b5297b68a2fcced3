package org.bluray.media;

import java.util.EventObject;

/**
 * The panning position has changed.
 */
public class PanningChangeEvent extends EventObject {

    private float leftRight;

    private float frontRear;

    public PanningChangeEvent(PanningControl source, float leftRight, float frontRear) {
        super(source);
        this.leftRight = leftRight;
        this.frontRear = frontRear;
    }

    public float getLeftRight() {
        return leftRight;
    }

    public float getFrontRear() {
        return frontRear;
    }
}
