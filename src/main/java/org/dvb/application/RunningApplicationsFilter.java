package org.dvb.application;

/**
 * Selects the running applications. The database tests the running state of each entry itself
 * before it asks this filter, so the filter adds no condition of its own.
 */
public class RunningApplicationsFilter extends AppsDatabaseFilter
{
  public RunningApplicationsFilter()
  {
  }

  public boolean accept(AppID appid)
  {
    return true;
  }
}
