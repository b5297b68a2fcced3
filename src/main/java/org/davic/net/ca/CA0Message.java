/*
 * Pairs an int tag with a byte payload; the same array reference is stored in CAMessage and in
 * messageData, and getData returns it uncopied.
 */
package org.davic.net.ca;

public final class CA0Message extends CAMessage
{
	int messageTag;
	byte[] messageData;

	public CA0Message(int tag, byte[] data)
	{
		super(data);
		messageTag = tag;
		messageData = data;
	}

    	public int getTag()
	{
		return messageTag;
	}

    	public byte[] getData()
	{
		return messageData;
	}

}
