package org.dvb.si;

import org.davic.net.dvb.DvbLocator;

/**
 * This interface represents the PAT transport stream.
 * So, SITransportSteam object is able to point out PMT Services
 * described in the PAT table.
 * @see SIRequest
 * @see PMTService
 */
public interface SITransportStream extends SIInformation
{
    /**
     * This method gets the locator who is associated with this transport stream.
     * @return the DvbLocator of this transport stream.
     */
    public DvbLocator getDvbLocator();

   /**
     * Returns the original network ID of this transport stream.
	 * @return original network ID of this transport stream.
     */
   public int getOriginalNetworkID();

   /**
     * Returns transport stream ID of this transport stream.
	 * @return transport stream ID of this transport stream.
     */
   public int getTransportStreamID( );
   
    /**
     * This method is employed for getting a list of PMTServices which belong to this transport stream. 
     * @param requestID the unique ID of this SIRequest
     * @param requester the object walker.
     * @param listener the listener that will get the completion event.
     * @return the SIRequest entity which handle this request.
     */
    public SIRequest retrieveSIServices(short requestID, Object requester , SIRetrievalListener listener, short[] tags) throws SIIllegalArgumentException;
}
