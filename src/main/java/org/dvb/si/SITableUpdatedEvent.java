/*
 * SIRetrievalEvent subclass holding nothing beyond the requester and request given to its
 * superclass.
 */
package org.dvb.si;

public class SITableUpdatedEvent extends SIRetrievalEvent
{
    /**
     * Creates a SITableUpdatedEvent object.
     */
    public SITableUpdatedEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
