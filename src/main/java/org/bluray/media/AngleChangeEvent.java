package org.bluray.media;

import java.util.EventObject;

/**
 * The angle has changed.
 */
public class AngleChangeEvent extends EventObject {

    private int angle;

    public AngleChangeEvent(AngleControl source, int angle) {
        super(source);
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }
}
