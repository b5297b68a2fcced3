package org.dvb.application;

import java.util.EventObject;

/**
 * Tells that an application moved, or failed to move, from one state to another. The source is
 * the proxy of the application.
 */
public class AppStateChangeEvent extends EventObject
{
  private AppID appid;
  private boolean hasFailed;

  public AppStateChangeEvent(AppID appid, int fromState, int toState, Object source, boolean hasFailed)
  {
    super(source);
    this.appid = appid;
    this.hasFailed = hasFailed;
  }

  public AppID getAppID()
  {
    return appid;
  }

  public boolean hasFailed()
  {
    return hasFailed;
  }
}
