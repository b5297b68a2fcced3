package org.dvb.si;

/**
 * Descriptor and transport stream retrieval is asynchronous: each call returns an SIRequest at
 * once and results reach the listener as an SIRetrievalEvent. The two retrieveDescriptors
 * overloads differ only in the tag array narrowing which descriptors are fetched.
 * getDescriptorTags and the ID and name getters answer synchronously.
 */
public interface SINetwork extends SIInformation
{
    /**
     * This operation retrieves all Descriptors that belong to a network. 
     * @param requestID the unique ID of this SIRequest
     * @param requester the object walker.
     * @param listener the listener that will get the completion event.
     */
    public SIRequest retrieveDescriptors(short requestID, Object requester , SIRetrievalListener listener) throws SIIllegalArgumentException;

    /**
     * This operation retrieves all Descriptors that belong to a network. 
     * @param requestID the unique ID of this SIRequest
     * @param requester the object walker.
     * @param listener the listener that will get the completion event.
     * @param tags the descriptor tag.
     */
    public SIRequest retrieveDescriptors(short requestID, Object requester , SIRetrievalListener listener, short[] tags) throws SIIllegalArgumentException;

    /**
     * This operation retrieves the list of descriptor tags that belong to this network object. 
     * @return the list of descriptor tags.
     */
    public short[] getDescriptorTags();

   /**
     * Returns the network ID. 
     * @return the network ID.
     */
    public int getNetworkID();

    /**
     * Returns the network name. 
     * @return the network name.
     */
    public String getName();

    /**
     * Returns the short network name. 
     * @return the short network name.
     */
    public String getShortNetworkName();

    /**
     * This operation retrieves all transport streams that belong to a network object. 
     * @param requestID the unique ID of this SIRequest
     * @param requester the management object walker.
     * @param listener the listener that will get the completion event.
     */
    public SIRequest retrieveSITransportStreams(short requestID, Object requester , SIRetrievalListener listener, short[] tags) throws SIIllegalArgumentException;

}
