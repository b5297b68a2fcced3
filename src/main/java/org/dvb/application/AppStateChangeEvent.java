package org.dvb.application;

import java.util.EventObject;

/**
 * Tells that an application moved, or failed to move, from one state to another. The source is
 * the proxy of the application.
 */
public class AppStateChangeEvent extends EventObject
{
  public AppStateChangeEvent(AppID appid, int fromState, int toState, Object source, boolean hasFailed)
  {
    super(source);
  }
}
