package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Ends an asynchronous load; the source is the DSMCCObject.
 */
public class AsynchronousLoadingEvent
  extends EventObject
{
  public AsynchronousLoadingEvent(DSMCCObject o)
  {
    super(o);
  }
}
