/*
 * Callback interface for MMIEvent delivery; CAModuleManager stores registered ones in
 * mmilisteners.
 */
package org.davic.net.ca;

import java.util.EventListener;

public abstract interface MMIListener extends EventListener
{
    public abstract void receiveMMIEvent(MMIEvent mmievent);
}
