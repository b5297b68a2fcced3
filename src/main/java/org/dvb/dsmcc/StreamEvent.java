package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * A stream event has fired; the source is the DSMCCStreamEvent it was subscribed on.
 */
public class StreamEvent
  extends EventObject
{
  private String name;
  private int eventId;
  
  public StreamEvent(DSMCCStreamEvent source, long npt, String name, int eventId, byte[] data)
  {
    super(source);
    this.name = name;
    this.eventId = eventId;
  }
  
  public String getEventName()
  {
    return name;
  }
  
  public int getEventId()
  {
    return eventId;
  }
}
