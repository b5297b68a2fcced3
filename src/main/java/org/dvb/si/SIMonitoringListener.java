package org.dvb.si;

import java.util.EventListener;

/**
 * Called once per monitoring event; the event's type says which ID getters hold valid values.
 */
public interface SIMonitoringListener extends EventListener
{
    /*****************************************************************
    Event posting method
    *****************************************************************/
    /**This method is used to generate or post the event corresponding to the listener
     * @param event The event to be posted
     */
    public void postMonitoringEvent(SIMonitoringEvent event);
}
