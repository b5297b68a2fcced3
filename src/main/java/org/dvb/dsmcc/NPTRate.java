package org.dvb.dsmcc;

/**
 * The rate at which a stream's normal play time advances.
 */
public class NPTRate
{
  NPTRate()
  {
  }
}
