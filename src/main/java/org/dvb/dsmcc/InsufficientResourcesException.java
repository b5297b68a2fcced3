package org.dvb.dsmcc;

/**
 * The platform lacks the resources the request needs.
 */
public class InsufficientResourcesException
  extends DSMCCException
{
  public InsufficientResourcesException(String reason)
  {
    super(reason);
  }
}
