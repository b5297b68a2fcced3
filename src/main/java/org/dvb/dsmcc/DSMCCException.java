package org.dvb.dsmcc;

import java.io.IOException;

/**
 * Root of the DSM-CC exceptions.
 */
public class DSMCCException extends IOException
{
  public DSMCCException()
  {
  }
  
  public DSMCCException(String reason)
  {
    super(reason);
  }
}
