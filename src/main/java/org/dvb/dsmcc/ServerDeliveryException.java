package org.dvb.dsmcc;

/**
 * The data could not be delivered by its server.
 */
public class ServerDeliveryException
  extends DSMCCException
{
}
