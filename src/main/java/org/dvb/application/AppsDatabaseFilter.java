package org.dvb.application;

/**
 * Selects entries of the applications database.
 */
public abstract class AppsDatabaseFilter
{
  public AppsDatabaseFilter()
  {
  }

  /** True when the entry with this identifier is selected. */
  public abstract boolean accept(AppID appid);
}
