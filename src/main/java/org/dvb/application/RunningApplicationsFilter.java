package org.dvb.application;

import com.pelvodor.application.RunningApplicationsFilterImpl;

/**
 * Selects the running applications. The database tests the running state of each entry itself
 * before it asks this filter.
 */
public class RunningApplicationsFilter extends AppsDatabaseFilter
{
  private static final AppsDatabaseFilter impl = new RunningApplicationsFilterImpl();

  public boolean accept(AppID appid)
  {
    return impl.accept(appid);
  }
}
