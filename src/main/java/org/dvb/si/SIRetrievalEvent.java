package org.dvb.si;

import java.util.EventObject;

/**
 * Base of the events that end an SI retrieval. The source is the request, which may be null.
 */
public abstract class SIRetrievalEvent extends EventObject
{
    public SIRetrievalEvent(Object appData, SIRequest request)
    {
        // EventObject refuses a null source, so the request is put in place after it.
        super(SIRetrievalEvent.class);
        source = request;
    }
}
