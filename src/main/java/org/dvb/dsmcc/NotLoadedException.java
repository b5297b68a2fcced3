package org.dvb.dsmcc;

/**
 * The object, or the service domain, is not loaded.
 */
public class NotLoadedException
  extends DSMCCException
{
  public NotLoadedException(String reason)
  {
    super(reason);
  }
}
