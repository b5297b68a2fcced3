/*
 * A MessageEvent for a closed session that also carries its source module object.
 */
package org.davic.net.ca;

public class SessionClosedEvent extends MessageEvent
{
	int sessionID;
	Object camodule;
	
    public SessionClosedEvent (int session_Id, Object m)
	{
		super();
		// The chained assignment fills both this class's sessionID and the inherited one that
		// getSessionId reads.
		sessionID = super.sessionID = session_Id;
		camodule = m;
	}


    public Object getSource() 
	{
		return camodule;
	}


}
