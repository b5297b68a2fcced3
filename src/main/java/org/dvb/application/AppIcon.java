package org.dvb.application;

import java.util.BitSet;

import org.davic.net.Locator;

/**
 * The icons signalled for an application: where they are and which sizes exist. The platform's
 * subclass supplies both from the application's signalling.
 */
public abstract class AppIcon
{
  protected AppIcon()
  {
  }

  /** The location of the icon files, or null when it cannot be given. */
  public abstract Locator getLocator();

  /** Bit i is set when the icon of flag 1 &lt;&lt; i exists. */
  public abstract BitSet getIconFlags();
}
