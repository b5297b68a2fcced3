package org.dvb.si;

import org.davic.net.dvb.DvbLocator;

/**
 * Getters return values held for one service; only the elementary streams need the asynchronous
 * call, whose results arrive through the listener. A null tag array limits that retrieval to the
 * mandatory fields. getPcrPid returns int, while PMTElementaryStream.getElementaryPID returns
 * short.
 */
public interface PMTService extends SIInformation
{
    /**
     *  
     *  Gets the DVB locator for the service identified by a PMT. 
     *  @return the DVB locator for the service.
     */
    public DvbLocator getDvbLocator();

    /**
     *  
     *  Gets the original network ID. 
     *  @return the original network ID.
     */
    public int getOriginalNetworkID();

    /**
     *  
     *  Gets the transport stream ID. 
     *  @return the transport stream ID.
     */
    public int getTransportStreamID();

    /**
     *  
     *  Gets the service ID. 
     *  @return the service ID.
     */
    public int getServiceID();

    /**
     *  
     *  Gets the PCR PID for the service.
     *  @return the PCR PID for the service.
     */
    public int getPcrPid();

    /**
     *  
     *  This method starts an asynchronous retrieval operation for extracting the elementary streams 
     *  identified by the PMT, which is an array of objects of type PMTElementaryStream. 
     *  For details on how to get an object of PMTService type, see Method retrievePMTService(short, java.lang.Object, SIRetrievalListener, DvbLocator, short[]).
     *  @param descTagLoop the descriptor tag array for getting the extended information from the events table.
     *  If null is passed, only the information that is mandatory to the PMTService object is retrieved.
     *  @param requestID the id of this request.
     *  @param requester the caller of this method.
     *  @param listener the listener that will receive the retrieval events.
     *  @return the request that keeps the status of this request.
     *  @throws SIIllegalArgumentException if the argument is invalid.
     */
    public SIRequest retrievePMTElementaryStreams(short requestID, Object requester, SIRetrievalListener listener, short[] descTagLoop) throws SIIllegalArgumentException;    

}
