package org.dvb.si;

import java.util.Date;

import org.davic.net.dvb.DvbLocator;

/**
 * An event is identified by original network, transport stream, service and event IDs together.
 * getDuration is in seconds while Date uses milliseconds, so the end instant is
 * getStartTime().getTime() + getDuration() * 1000; a 90-minute event gives 5400 and adds 5,400,000
 * ms. Running status values 3, 6 and 7 all mean running, so test for that set rather than one
 * value. Each content nibble byte packs two levels, high four bits first level and low four bits
 * second, e.g. 0x12 gives level 1 = 1 and level 2 = 2. retrieveSIService answers through the
 * listener; the returned SIRequest only tracks the request.
 */
public interface SIEvent extends SIInformation
{
    /**
     *  
     *  Specifies the DVB locator for the event.
     *  @return the specific DVB locator for the Event.
     */
    public DvbLocator getDvbLocator();

    /**
     *  
     *  Returns the original network ID for the service. 
     *  @return the original network ID for the service.
     */
    public int getOriginalNetworkID();

    /**
     *  
     *  Returns the transport stream ID for the service. 
     *  @return the transport stream ID for the service.
     */
    public int getTransportStreamID();

    /**
     *  
     *  Returns the service ID for the service. 
     *  @return the service ID for the service.
     */
     public int getServiceID();

    /**
     *  
     *  Returns the event ID of the event. 
     *  @return the event ID of the event.
     */
    public int getEventID();

    /**
     *  
     *  Returns the date object of the start time of the event. 
     *  @return the date object of the start time of the event.
     */
    public Date getStartTime();

    /**
     *  
     *  Returns the duration in seconds.
     *  @return the duration in seconds. 
     */
    public long getDuration();

    /**
     *  
     *  Returns the running status of the event.
     *  @return an byte representing the running status. The possible return values are:
     *  <ul>
     *      <li>0: The event is currently "not running" (this may occur for events starting in the future).</li>
     *      <li>1: The event is currently "starts in a few seconds" (for video recording applications).</li>
     *      <li>2: The event is currently "pausing" (for video recording applications).</li>
     *      <li>3,6,7: The event is "running".</li>
     *      <li>5: The event is currently "service off-air".</li> 
     *  </ul>
     *  
     */
    public byte getRunningStatus();

    /**
     *  
     *  Returns the status of the conditional access.
     *  @return true if the access for the event is controlled in a free CA mode. Returns false if the access for the event is not controlled in a CA mode. 
     */
    public boolean getFreeCAMode();

    /**
     *  
     *  Returns the event name.
     *  @return the event name.
     */
    public String getName();

    /**
     *  
     *  Returns the short event name 
     *  @return the short event name 
     */
    public String getShortEventName();

    /**
     *  
     *  Returns the short description of the event.
     *  @return the short description of the event.
     */
    public String getShortDescription();

    /**
     *  
     *  Returns the type of the content (coded according to ISO 300468). The nibble representation,
     *  the first four bits represent the first level genre. the next 4 bits represent the second level genre.
     *  The same rules apply to the other three nibbles.
     *  @return the first level byte array representation of this object's Nibble() field.
     */
    public byte[] getLevel1ContentNibbles();

    /**
     *  
     *  Returns the type of the content (coded according to ISO 300468). The nibble representation,
     *  the even array elements represent the first level genre. The first 4 bits represent the first level genre.
     *  The next 4 bits represent the second level genre.
     *  @return the byte array representation of this object's Nibble() field.
     */
    public byte[] getContentNibbles();

    /**
     *
     * Gets the SI information of the services where the current event belongs to using a predefined set of "important" tags in the descriptor loop of the service (that is: service_descriptor, conditional_access_descriptor, video_stream_descriptor, caption_service_descriptor, content_descriptor, and component_descriptor) to optimize the response time.
     * It is an asynchronous retrieval with optimized response time.
     *  @return the request that keeps the status of this request.
     * @param requestID the id of this request.
     * @param requester the caller of this method.
     */
    public SIRequest retrieveSIService(short requestID, Object requester, SIRetrievalListener listener, short[] tags) throws SIIllegalArgumentException;

    
}
