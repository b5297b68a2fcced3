package org.dvb.dsmcc;

/**
 * The object is not of the type the operation needs.
 */
public class IllegalObjectTypeException
  extends DSMCCException
{
  public IllegalObjectTypeException()
  {
  }
  
  public IllegalObjectTypeException(String reason)
  {
    super(reason);
  }
}
