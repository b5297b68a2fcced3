/*
 * Callback interface receiving DescramblerEvent instances through receiveDescramblerEvent.
 */
package org.davic.net.ca;

import java.util.EventListener;

public abstract interface DescramblerListener extends EventListener
{
    public abstract void receiveDescramblerEvent(DescramblerEvent descramblerevent);
}
