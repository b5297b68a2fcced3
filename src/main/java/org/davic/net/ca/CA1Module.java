/*
 * A CAModule variant whose session, send and reset methods work with CA1Message commands, singly
 * or as arrays. openMessageSession returns the sessionId field.
 */
package org.davic.net.ca;

public class CA1Module extends CAModule
{
	int sessionId;

	public int openMessageSession (MessageListener listener)
		throws CAException
	{
		return sessionId;
	}


 	public void closeMessageSession(int id)
		throws CAException
	{}

  	public void sendToModule(int session_id,
                                 CA1Message message)
		throws CAException
	{}

    	public byte[] getHistoryBytes()
		throws CAException
	{
		return null;
	}

   	/**
   	 * An array overload, chosen over the single-message one purely by parameter type at compile
   	 * time.
   	 */
   	public void sendToModule(int session_id,
                                 CA1Message[] messages)
		throws CAException
	{}

	public void resetModule()
		throws CAException
	{}

}
