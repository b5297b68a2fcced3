/*
 * Forwards every PanningControl call straight to the BDController, with no change threshold or
 * success check, so the controller alone decides the stored positions.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;

import java.awt.Component;

import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;

/**
 * The engine holds both positions. Listener calls do nothing and no events fire.
 */
public class PanningControlImpl implements PanningControl {

  private BDController parentController;

  private float panningValue;

  public PanningControlImpl(BDController c) {
    this.parentController = c;
  }

  public void addPanningChangeListener(PanningChangeListener listener) {
  }

  public void removePanningChangeListener(PanningChangeListener listener) {
  }

  public float getFrontRear() {
    return this.parentController.getFrontRear();
  }

  public float getLeftRight() {
    return this.parentController.getLeftRight();
  }

  public void setFrontRear(float value) {
    this.parentController.setFrongRear(value);
  }

  public void setLeftRight(float value) {
    this.parentController.setLeftRight(value);
  }

  /**
   * Left-right is applied before front-rear, as two separate controller calls. An exception from
   * the first skips the second.
   */
  public void setPosition(float left, float rear) {
    setLeftRight(left);
    setFrontRear(rear);
  }

  public java.awt.Component getControlComponent() {
    return null;
  }

}
