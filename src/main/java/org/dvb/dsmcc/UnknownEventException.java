package org.dvb.dsmcc;

/**
 * The stream event object lists no such event, or it is not subscribed to.
 */
public class UnknownEventException
  extends DSMCCException
{
  public UnknownEventException(String reason)
  {
    super(reason);
  }
}
