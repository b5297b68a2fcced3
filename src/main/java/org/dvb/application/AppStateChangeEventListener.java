/*
 * Callback receiving AppStateChangeEvents, which report both successful and failed state changes.
 */
package org.dvb.application;

import java.util.EventListener;

public interface AppStateChangeEventListener extends EventListener
{
  public abstract void stateChange(AppStateChangeEvent evt);
}
