package org.dvb.dsmcc;

/**
 * The object may not be accessed.
 */
public class NotEntitledException
  extends DSMCCException
{
}
