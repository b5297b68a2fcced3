/*
 * Retrieval event subclass adding no state; requester and request go to SIRetrievalEvent
 * unchanged.
 */
package org.dvb.si;

public class SINotInCacheEvent extends SIRetrievalEvent
{
    /**
     * Creates a SINotInCacheEvent object.
     */
    public SINotInCacheEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
