package org.dvb.dsmcc;

/**
 * The path names no object.
 */
public class InvalidPathNameException
  extends DSMCCException
{
  public InvalidPathNameException(String reason)
  {
    super(reason);
  }
}
