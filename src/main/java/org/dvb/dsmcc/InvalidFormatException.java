package org.dvb.dsmcc;

/**
 * The object's data has an invalid format.
 */
public class InvalidFormatException
  extends DSMCCException
{
}
