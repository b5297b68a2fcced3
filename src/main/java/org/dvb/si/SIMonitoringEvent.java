package org.dvb.si;

import java.util.Date;
import java.util.EventObject;

/**
 * Which ID fields are meaningful depends on the object type; the others hold whatever the creator
 * passed.
 */
public class SIMonitoringEvent extends EventObject
{
    byte objecttype;
    int networkid;
    int bouquetid;
    int originalnetworkid;
    int transportstreamid;
    int serviceid;
    Date starttime;
    Date endtime;

    public SIMonitoringEvent(SIDatabase sidatabase, byte objecttype, int networkid, int bouquetid, int originalnetworkid, int transportstreamid, int serviceid, Date starttime, Date endtime)
    {
        // The database becomes the event source; a null database makes EventObject throw
        // IllegalArgumentException.
        super((Object)sidatabase);
        this.objecttype = objecttype;
        this.networkid = networkid;
        this.bouquetid = bouquetid;
        this.originalnetworkid = originalnetworkid;
        this.transportstreamid = transportstreamid;
        this.serviceid = serviceid;
        // The dates are stored as given, not copied, so later changes to them show through
        // getStartTime and getEndTime.
        this.starttime = starttime;
        this.endtime = endtime;
    }

    /**
     *  
     *  Returns the source database. 
     *  @return the source database.
     */
    public Object getSource()
    {
        // Returns the SIDatabase given to the constructor, typed as Object; cast it back to use
        // it.
        return super.getSource();
    }

    /**
     *  
     *  Returns the type of SI information that is monitored. 
     *  @return the type of SI information that is monitored.
     */
    public byte getSIInformationType()
    {
        return objecttype;
    }

    /**
     *  
     *  Returns the network ID for the network (valid if the object type is NETWORK) 
     *  @return the network ID for the network (valid if the object type is NETWORK).
     */
    public int getNetworkID()
    {
        return networkid;
    }

    /**
     *  
     *  Returns the bouquet ID for the bouquet (valid if the object type is BOUQUET or TRANSPORT_STREAM_BAT).
     *  @return the bouquet ID for the bouquet (valid if the object type is BOUQUET or TRANSPORT_STREAM_BAT).
     */
    public int getBouquetID()
    {
        return bouquetid;
    }

    /**
     *  
     *  Returns the original network ID for the service (valid if the object type is TRANSPORT_STREAM, TRANSPORT_STREAM_NIT, TRANSPORT_STREAM_BAT, SERVICE, PCM_SERVICE) 
     *  The original network ID of the transport stream for the selected event (valid if the object type is SCHEDULED_EVENTS or PF_EVENTS).
     *  @return the original network ID for the service (valid if the object type is TRANSPORT_STREAM, TRANSPORT_STREAM_NIT, TRANSPORT_STREAM_BAT, SERVICE, PCM_SERVICE)
     */
    public int getOriginalNetworkID()
    {
            return originalnetworkid;
    }

    /**
     *  
     *  Returns the transport stream ID for the TS (valid if the object type is TRANSPORT_STREAM, TRANSPORT_STREAM_NIT, TRANSPORT_STREAM_BAT, SERVICE, PCM_SERVICE 
     *  The transport stream ID of the selected event (valid if the object type is SCHEDULED_EVENTS or PF_EVENTS) 
     *  @return the transport stream ID for the TS (valid if the object type is TRANSPORT_STREAM, TRANSPORT_STREAM_NIT, TRANSPORT_STREAM_BAT, SERVICE, PCM_SERVICE.
     */
    public int getTransportStreamID()
    {
        return transportstreamid;
    }

    /**
     *  
     *  Returns the service ID for the service (valid if the object type is SERVICE, PCM_SERVICE). 
     *  Returns the service ID of the selected event (valid if the object type is SCHEDULED_EVENTS or PF_EVENTS).
     *  @return the service ID for the service (valid if the object type is SERVICE, PCM_SERVICE).
     *  
     */
    public int getServiceID()
    {
        return serviceid;
    }

    /**
     *  
     *  Returns the start time for events (valid if the object type is SCHEDULED_EVENTS). 
     *  @return the start time for events (valid if the object type is SCHEDULED_EVENTS).
     */
    public Date getStartTime()
    {
        return starttime;
    }

    /**
     *  
     *  Returns the end time for events (valid if the object type is SCHEDULED_EVENTS). 
     *  @return the end time for events (valid if the object type is SCHEDULED_EVENTS).
     */
    public Date getEndTime()
    {
        return endtime;
    }

}
