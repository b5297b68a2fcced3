package org.dvb.dsmcc;

/**
 * No loading is in progress.
 */
public class NothingToAbortException
  extends DSMCCException
{
  public NothingToAbortException()
  {
  }
}
