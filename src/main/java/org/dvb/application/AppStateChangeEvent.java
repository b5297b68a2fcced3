package org.dvb.application;

import java.util.EventObject;

/**
 * Tells that an application moved, or failed to move, from one state to another. The source is
 * the proxy of the application.
 */
public class AppStateChangeEvent extends EventObject
{
  private AppID appid;
  private int fromState;
  private int toState;
  private boolean hasFailed;

  public AppStateChangeEvent(AppID appid, int fromState, int toState, Object source, boolean hasFailed)
  {
    super(source);
    this.appid = appid;
    this.fromState = fromState;
    this.toState = toState;
    this.hasFailed = hasFailed;
  }

  public AppID getAppID()
  {
    return appid;
  }

  public int getFromState()
  {
    return fromState;
  }

  /** The state asked for; when the change failed, not the state the application is in. */
  public int getToState()
  {
    return toState;
  }

  public boolean hasFailed()
  {
    return hasFailed;
  }
}
