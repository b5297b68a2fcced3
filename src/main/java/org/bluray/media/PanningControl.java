package org.bluray.media;

import javax.media.Control;

/**
 * Positions the audio between left and right and between front and rear.
 */
public interface PanningControl extends Control {

    public void addPanningChangeListener(PanningChangeListener listener);

    public void removePanningChangeListener(PanningChangeListener listener);

    public float getFrontRear();

    public float getLeftRight();

    public void setFrontRear(float frontRear);

    public void setLeftRight(float leftRight);

    public void setPosition(float leftRight, float frontRear);
}
