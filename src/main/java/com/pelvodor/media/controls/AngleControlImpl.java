/*
 * An AngleControl that reads and selects angles through its BDController parent and notifies
 * registered AngleChangeListeners. Angle numbers are one-based and run up to the count the
 * controller reports. Listeners live in a Vector created on the first add, with null and
 * duplicates ignored. An AngleChangeEvent is fired only after the controller accepts a selection.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.microlog.Logger;

import java.util.Vector;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;

public class AngleControlImpl extends BasicControlImpl implements AngleControl {

    private Vector listeners4Angle;

    public AngleControlImpl(BDController controller) {
        super(controller);
    }

    public int getAvailableAngles() {
        int nbs = 0;
        try {
            // A controller error is logged and treated as zero angles, which makes every
            // selectAngle call fail its range check.
            nbs = ((BDController) parentController).getAvailabeAngles();
        } catch (InvalidAngleException e) {
            Logger.error("--BD PLATFORM--", e);
        }
        return nbs;
    }

    public int getCurrentAngle() {
        return ((BDController) parentController).getCurrentAngle();
    }

    public void selectAngle(int angleNo) throws InvalidAngleException {
        // Accepts 1 through the available count inclusive, e.g. with 3 angles, values 1 to 3 pass
        // this check.
        if (angleNo < 1 || angleNo > getAvailableAngles()) {
            throw new InvalidAngleException();
        }
        // Selecting the angle already playing does nothing and fires no event.
        if (angleNo != ((BDController) parentController).getCurrentAngle()) {
            try {
                ((BDController) parentController).selectAngle(angleNo);
                fireAngleChangeEvent(new AngleChangeEvent(this, angleNo));
            } catch (InvalidAngleException e) {
                throw e;
            }
        }
    }

    /**
     * Unlike selectAngle, this always asks the controller for angle 1 and fires an event even if
     * angle 1 was already current.
     */
    public void selectDefaultAngle() {
        // set the current angle to be the default angle
        try {
            ((BDController) parentController).selectAngle(1);
            fireAngleChangeEvent(new AngleChangeEvent(this, 1));
        } catch (InvalidAngleException e) {
            Logger.error("--BD PLATFORM--", e);
        }
    }

    public void addAngleChangeListener(AngleChangeListener l) {

        if (listeners4Angle == null) {
            listeners4Angle = new Vector();
        }

        if (l != null) {
            if (!listeners4Angle.contains(l)) {
                listeners4Angle.add(l);
            }
        }
    }

    public void removeAngleChangeListener(AngleChangeListener l) {

        if (listeners4Angle == null) {
            return;
        }

        if (l != null) {
            if (listeners4Angle.contains(l)) {
                listeners4Angle.remove(l);
            }
        }
    }

    /**
     * Listeners are called on the caller's thread, in registration order.
     */
    public synchronized void fireAngleChangeEvent(AngleChangeEvent e) {
        if (listeners4Angle != null) {

            for (int i = 0; i < listeners4Angle.size(); i++) {
                final AngleChangeListener l = (AngleChangeListener) listeners4Angle.elementAt(i);

                l.angleChange(e);
            }
        }
    }
}
