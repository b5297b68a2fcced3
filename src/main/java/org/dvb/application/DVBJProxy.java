package org.dvb.application;

/**
 * The proxy of a DVB-J application (an xlet).
 */
public interface DVBJProxy extends AppProxy
{
  /**
   * The application's classes are loaded but the xlet is not initialised.
   */
  public static final int LOADED = 5;

  /** Loads the initial class of the application. */
  public abstract void load();

  /** Loads the application if needed and initialises the xlet, which ends in PAUSED. */
  public abstract void init();
}
