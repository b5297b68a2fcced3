package org.dvb.dsmcc;

/**
 * The asynchronous load succeeded.
 */
public class SuccessEvent
  extends AsynchronousLoadingEvent
{
  public SuccessEvent(DSMCCObject o)
  {
    super(o);
  }
}
