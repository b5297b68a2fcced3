/*
 * SIRetrievalEvent subclass with no fields; listeners receive it through postRetrievalEvent like
 * the other outcome events.
 */
package org.dvb.si;

public class SILackOfResourcesEvent extends SIRetrievalEvent
{
    /**
     * Creates a SILackOfResourcesEvent object.
     */
    public SILackOfResourcesEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
