package org.dvb.si;

import java.util.EventListener;

/**
 * Outcomes arrive as SIRetrievalEvent subclasses, so test the event's class to tell success from
 * failure.
 */
public interface SIRetrievalListener extends EventListener
{

    /*****************************************************************
    Event posting method
    *****************************************************************/
    /**This method is used to generate or post the event corresponding to the listener
     * @param event The event to be posted
     */
    public void postRetrievalEvent(SIRetrievalEvent event);

}
