package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * A stream event has fired; the source is the DSMCCStreamEvent it was subscribed on.
 */
public class StreamEvent
  extends EventObject
{
  private long npt;
  private String name;
  private int eventId;
  private byte[] data;
  
  public StreamEvent(DSMCCStreamEvent source, long npt, String name, int eventId, byte[] data)
  {
    super(source);
    this.npt = npt;
    this.name = name;
    this.eventId = eventId;
    this.data = data;
  }
  
  /** The normal play time of the event, or -1 when it has none. */
  public long getEventNPT()
  {
    return npt;
  }
  
  public String getEventName()
  {
    return name;
  }
  
  public int getEventId()
  {
    return eventId;
  }
  
  public byte[] getEventData()
  {
    return data;
  }
}
