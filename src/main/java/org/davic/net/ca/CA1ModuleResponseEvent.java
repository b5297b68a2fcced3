/*
 * A response event carrying data bytes, two status bytes SW1 and SW2, a session id and the source
 * module object.
 */
package org.davic.net.ca;

public class CA1ModuleResponseEvent extends ModuleResponseEvent
{
	byte[] responseData;
	byte sw1Data, sw2Data;
	int sessionId;
	Object module;

    public CA1ModuleResponseEvent (byte[] data,
                                   byte sw1,
                                   byte sw2,
                                   int session_Id, Object m)
	{
		responseData = data;
		sw1Data = sw1;
		sw2Data = sw2;
		// Sets the inherited sessionID as well, since MessageEvent.getSessionId reads only that
		// field.
		sessionID = sessionId = session_Id;
		module = m;
	}

    public byte[] getData()
	{
		return responseData;
	}

    public byte getSW1()
	{
		return sw1Data;
	}

    public byte getSW2()
	{
		return sw2Data;
	}
	
    /**
     * Returns m rather than the new Object that MessageEvent hands to EventObject.
     */
    public Object getSource()
	{
		return module;
	}
	
}
