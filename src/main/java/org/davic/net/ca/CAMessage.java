/*
 * A base message wrapping a byte array, which it stores and returns as the same reference.
 */
package org.davic.net.ca;

public class CAMessage
{
	byte[] message;

    public CAMessage(byte[] data)
	{
		message = data;
	}

    public byte[] getData()
	{
		return message;
	}
}
