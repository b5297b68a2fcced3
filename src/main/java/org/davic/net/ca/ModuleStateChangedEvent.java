package org.davic.net.ca;

public class ModuleStateChangedEvent extends MessageEvent
{
	int sessionID;
	Object camodule;

    	/**
    	 * session_Id goes into this class's sessionID and into MessageEvent's; getSessionId
    	 * reads the inherited one.
    	 */
    	public ModuleStateChangedEvent(int session_Id, Object m)
	{
		sessionID = session_Id;
		super.sessionID = session_Id;
		camodule = m;
	}

    	public Object getSource()
	{
		return camodule;
	}
}
