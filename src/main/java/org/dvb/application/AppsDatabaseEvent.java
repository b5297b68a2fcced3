package org.dvb.application;

import java.util.EventObject;

/**
 * A change of the applications database. The id tells which; the AppID names the entry, and is
 * null for a new database.
 */
public class AppsDatabaseEvent extends EventObject
{
  public static final int NEW_DATABASE = 0;
  public static final int APP_CHANGED = 1;
  public static final int APP_ADDED = 2;
  public static final int APP_DELETED = 3;

  private int id;
  private AppID appid;

  public AppsDatabaseEvent(int id, AppID appid, Object source)
  {
    super(source);
    this.id = id;
    this.appid = appid;
  }

  public int getEventId()
  {
    return id;
  }

  public AppID getAppID()
  {
    return appid;
  }
}
