package org.dvb.dsmcc;

/**
 * The address is not valid.
 */
public class InvalidAddressException
  extends DSMCCException
{
}
