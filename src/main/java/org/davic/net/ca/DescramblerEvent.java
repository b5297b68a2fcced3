/*
 * Abstract base for descrambler events; it passes a new Object because EventObject rejects a null
 * source.
 */
package org.davic.net.ca;

import java.util.EventObject;

public abstract class DescramblerEvent extends EventObject
{
	public DescramblerEvent()
	{
		super(new Object());
	}
	
    public Object getSource()
	{
		return super.getSource();
	}
}
