package org.dvb.si;

public class SISuccessfulRetrieveEvent extends SIRetrievalEvent
{
    SIIterator siiterator;

    /**
     * Creates a SISuccessfulRetrieveEvent object.
     */
    public SISuccessfulRetrieveEvent(Object requester, SIRequest requestObject, SIIterator siIterator)
    {
        super(requester, requestObject);
        // The iterator is kept as given, so every holder of this event reads the same one; reading
        // it consumes it for all.
        this.siiterator = siIterator;
    }


    /**
     *  
     *  Returns the iterator of SIInformation type either for Network, TransportStream, Services or Events. 
     *  This iterator can be a SINetworkIterator, SITransportStreamIterator, SIServiceIterator or SIEventIterator object. 
     *  @return the iterator.
     *  
     */
    public SIIterator getResult()
    {
        return siiterator;
    }

}
