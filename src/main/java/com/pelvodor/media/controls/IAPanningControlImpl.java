/*
 * Adapts a JMF Controller, cast to AudioController, into a Blu-ray PanningControl. The getters
 * read the controller. The setters write through it and notify PanningChangeListeners only when
 * the value moved by more than 0.00001 and the controller reported success. Events carry
 * left-right first, then front-rear, and listeners run on the setter's thread while this object's
 * monitor is held.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.AudioController;

import java.awt.Component;
import java.util.Vector;

import javax.media.Controller;

import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;

public class IAPanningControlImpl
    implements PanningControl {
  private Vector listeners;

  private AudioController audioController;

  public IAPanningControlImpl(Controller controller) {
    // The cast fails with ClassCastException at construction if the controller is not an
    // AudioController.
    audioController = (AudioController) controller;
  }

  public void addPanningChangeListener(PanningChangeListener listener) {
    if (listener != null) {
      if (listeners == null) {
        listeners = new Vector();
      }

      // There is no duplicate check, so a listener added twice hears each change twice, and each
      // removeElement call drops only one copy.
      listeners.addElement(listener);
    }
  }

  public void removePanningChangeListener(PanningChangeListener listener) {
    if (listener != null && listeners != null) {
      listeners.removeElement(listener);
    }
  }

  public float getFrontRear() {
    return audioController.getFrontRear();
  }

  public float getLeftRight() {
    return audioController.getLeftRight();
  }

  public void setFrontRear(float value) {
    // For example, front-rear 0.5 and value 0.500005 differ by 0.000005, so nothing is set and no
    // event fires.
    if (Math.abs(audioController.getFrontRear() - value) > 0.00001) {
      if (audioController.setFrontRear(value)) {
        // The left-right value is read back after the set, so the event pairs the new front-rear
        // with whatever the controller now reports.
        firePanningChangedEvent(getLeftRight(), value);
      }
    }
    return;
  }

  public void setLeftRight(float value) {
    if (Math.abs(audioController.getLeftRight() - value) > 0.00001) {
      if (audioController.setLeftRight(value)) {
        firePanningChangedEvent(value, getFrontRear());
      }
    }
    return;
  }

  public void setPosition(float left, float rear) {
    boolean needEvent = false;

    if (Math.abs(rear - audioController.getFrontRear()) > 0.00001) {
      if (audioController.setFrontRear(rear)) {
        needEvent = true;
      }
    }

    if (Math.abs(left - audioController.getLeftRight()) > 0.00001) {
      if (audioController.setLeftRight(left)) {
        needEvent = true;
      }
    }

    if (needEvent) {
      // The event reports the requested left and rear values even when only one of the two was
      // applied.
      firePanningChangedEvent(left, rear);
    }

    return;
  }

  public java.awt.Component getControlComponent() {
    return null;
  }

  protected synchronized void firePanningChangedEvent(float left, float rear) {
    if (listeners != null) {
      PanningChangeEvent event = new PanningChangeEvent(this, left, rear);

      for (int i = 0; i < listeners.size(); ++i) {
        PanningChangeListener listener = (PanningChangeListener) listeners.
            elementAt(i);

        listener.panningChange(event);
      }
    }
  }
}
