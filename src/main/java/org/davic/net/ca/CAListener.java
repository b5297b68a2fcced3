/*
 * Callback interface for CAEvent delivery; CAModuleManager keeps registered ones in calisteners.
 */
package org.davic.net.ca;

import java.util.EventListener;

public abstract interface CAListener extends EventListener
{
    public abstract void receiveCAEvent(CAEvent event);
}
