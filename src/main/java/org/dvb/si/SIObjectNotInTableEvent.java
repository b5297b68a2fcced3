/*
 * Marker subclass of SIRetrievalEvent; its only data are the requester and request passed to
 * super.
 */
package org.dvb.si;

public class SIObjectNotInTableEvent extends SIRetrievalEvent
{
    /**
     * Creates a SIObjectNotInTableEvent object.
     */
    public SIObjectNotInTableEvent(Object requester, SIRequest requestObject)
    {
        super(requester, requestObject);
    }

}
