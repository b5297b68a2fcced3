/*
 * Stateless SIRetrievalEvent subclass, so listeners distinguish it from other retrieval outcomes
 * by its type.
 */
package org.dvb.si;

public class SIRequestCancelledEvent extends SIRetrievalEvent
{
    /**
     * Creates a SIRequestCancelledEvent object.
     */
    public SIRequestCancelledEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
