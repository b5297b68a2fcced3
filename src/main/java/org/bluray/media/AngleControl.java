/*
 * Declares angle selection: how many angles are available and which one is current, choosing one
 * or the default, and adding or removing change listeners.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Selects the angle of a multi-angle play item.
 */
public interface AngleControl extends Control {

    public int getAvailableAngles();

    public int getCurrentAngle();

    public void selectAngle(int angle) throws InvalidAngleException;

    public void selectDefaultAngle();

    public void addAngleChangeListener(AngleChangeListener listener);

    public void removeAngleChangeListener(AngleChangeListener listener);
}
