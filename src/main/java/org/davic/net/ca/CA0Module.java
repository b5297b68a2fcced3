/*
 * Extends CAModule with a manufacturer code and a session id held in package-private fields.
 * getManufacturerCode and openMessageSession return those fields; openMessageSession also adds an
 * overload that takes ca_system_ids.
 */
package org.davic.net.ca;

public class CA0Module extends CAModule
{

	int manufacturerCode;
	int session_Id;

	public int getManufacturerCode()
		throws CAException
	{	
		return manufacturerCode;
	}

	public int openMessageSession( byte[] ca_system_ids,
				       MessageListener listener)
		throws CAException
	{	
		
		return session_Id;
	}

	public void closeMessageSession(int id)
		throws CAException
	{
	}

	public void sendToModule(int session_id,
				 CA0Message message)
	throws CAException
	{}
}
