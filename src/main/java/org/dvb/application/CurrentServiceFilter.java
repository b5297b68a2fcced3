package org.dvb.application;

/**
 * Selects the applications of the current service: the entries of the current database.
 */
public class CurrentServiceFilter extends AppsDatabaseFilter
{
  public CurrentServiceFilter()
  {
  }

  public boolean accept(AppID appid)
  {
    return AppsDatabase.getAppsDatabase().getAppProxy(appid) != null;
  }
}
