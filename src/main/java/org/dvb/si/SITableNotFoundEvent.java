/*
 * Retrieval event SIDatabase posts with a null request from its network, TDT and TOT retrievals.
 */
package org.dvb.si;

public class SITableNotFoundEvent extends SIRetrievalEvent
{
    /**
     * Creates a SITableNotFoundEvent object.
     */
    public SITableNotFoundEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
