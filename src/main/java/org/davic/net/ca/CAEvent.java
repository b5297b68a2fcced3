/*
 * Abstract base for CA events delivered to CAListener.
 */
package org.davic.net.ca;

import java.util.EventObject;

public abstract class CAEvent extends EventObject
{
	public CAEvent()
	{
		// EventObject throws on a null source, so a new Object is passed; subclasses override
		// getSource with their own field.
		super(new Object());
	}
	
    	public Object getSource()
	{
		return super.getSource();
	}
}
