/*
 * A ModuleResponseEvent carrying response bytes, a tag id, a session id and a source object, each
 * returned by its own getter.
 */
package org.davic.net.ca;

public class CA0ModuleResponseEvent extends ModuleResponseEvent
{
	byte[] responseData;
	int apduId, sessionId;
	Object module;

	public CA0ModuleResponseEvent(byte[] data, int apdu_Id, int session_Id, Object m)
	{
		responseData = data;
		apduId = apdu_Id;
		// The id also goes into MessageEvent's sessionID, because getSessionId reads only that
		// inherited field.
		sessionID = sessionId = session_Id;
		module = m;
	}

    	public byte[] getData()
	{
		return responseData;
	}

    	public int getTag()
	{
		return apduId;
	}

	public Object getSource()
	{
		return module;
	}

}
