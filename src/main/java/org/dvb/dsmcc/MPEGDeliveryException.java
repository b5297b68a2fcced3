package org.dvb.dsmcc;

/**
 * The MPEG data could not be delivered.
 */
public class MPEGDeliveryException
  extends DSMCCException
{
}
