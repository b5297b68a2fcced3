package org.davic.net.ca;

import java.util.EventObject;

public abstract class MessageEvent extends EventObject
{
	/**
	 * Starts at 0; subclasses that store a session id keep it in fields this getter never reads.
	 */
	int sessionID = 0;

	public MessageEvent()
	{
		super(null);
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
