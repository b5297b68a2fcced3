package org.dvb.application;

import com.pelvodor.application.CurrentServiceFilterImpl;

/**
 * Selects the applications of the current service: the entries of the current database.
 */
public class CurrentServiceFilter extends AppsDatabaseFilter
{
  private static final AppsDatabaseFilter impl = new CurrentServiceFilterImpl();

  public boolean accept(AppID appid)
  {
    return impl.accept(appid);
  }
}
