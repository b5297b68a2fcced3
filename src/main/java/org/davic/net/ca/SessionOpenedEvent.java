/*
 * A MessageEvent for an opened session that also carries its source object.
 */
package org.davic.net.ca;

public class SessionOpenedEvent extends MessageEvent
{
	int sessionId = 0;
	Object source;

    public SessionOpenedEvent (int session_Id, Object s)
	{
		super();
		// Sets the inherited sessionID too, because MessageEvent.getSessionId reads only that
		// field and not sessionId.
		super.sessionID = sessionId = session_Id;
		source = s;
	}


    /**
     * Returns s from the constructor.
     */
    public Object getSource()
	{
		return source;
	}
	
}
