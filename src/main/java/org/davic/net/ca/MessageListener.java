/*
 * Callback receiving each MessageEvent together with the CAModule it came from.
 */
package org.davic.net.ca;

import java.util.EventListener;

public abstract interface MessageListener extends EventListener
{
    public abstract void receiveMessage(CAModule camodule, MessageEvent evt);
}
