package org.davic.net.ca;

import java.util.EventObject;

public abstract class MessageEvent extends EventObject
{
	/**
	 * Starts at 0; subclasses that store a session id set it here too.
	 */
	int sessionID = 0;

	public MessageEvent()
	{
		super(new Object());
	}

    public int getSessionId()
	{
		return sessionID;
	}

    public Object getSource()
	{
		return super.getSource();
	}
	
}
