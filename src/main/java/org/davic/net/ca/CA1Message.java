/*
 * Holds a four-byte command header (cla, ins, p1, p2), an optional payload and an expected
 * response length, built through four constructor overloads. Fields a constructor does not set
 * keep Java defaults: null data and a length of 0.
 */
package org.davic.net.ca;

public class CA1Message extends CAMessage
{
	byte message_cla, message_ins, message_p1, message_p2;
	int length;
	byte[] message_data;

    	public CA1Message(byte cla, byte ins, byte p1, byte p2)
	{
		// With no payload, both CAMessage's array and message_data stay null, and the expected
		// length stays 0.
		super(null);
		message_cla = cla;
		message_ins = ins;
		message_p1 = p1;
		message_p2 = p2;
	}

    	public CA1Message(byte cla, byte ins, byte p1, byte p2, byte[] data)
	{
		super(data);
		message_cla = cla;
		message_ins = ins;
		message_p1 = p1;
		message_p2 = p2;
		message_data = data;
	}

    	/**
    	 * expectedLength is stored exactly as given, with no range check, and getExpectedLength
    	 * returns it.
    	 */
    	public CA1Message(byte cla, byte ins, byte p1, byte p2, int expectedLength)
	{
		super(null);
		message_cla = cla;
		message_ins = ins;
		message_p1 = p1;
		message_p2 = p2;
		length = expectedLength;
	}

    	public CA1Message(byte cla, byte ins, byte p1, byte p2, byte[] data, int expectedLength)
	{
		super(data);
		message_cla = cla;
		message_ins = ins;
		message_p1 = p1;
		message_p2 = p2;
		message_data = data;
		length = expectedLength;
	}

    	public byte getCla()
	{
		return message_cla;
	}

    	public byte getIns()
	{
		return message_ins;
	}

    	public byte getP1()
	{
		return message_p1;
	}

    	public byte getP2()
	{
		return message_p2;
	}

    	public int getExpectedLength()
	{
		return length;
	}

    	/**
    	 * Returns the same array passed to the constructor, or null for the overloads without
    	 * data.
    	 */
    	public byte[] getData()
	{
		return message_data;
	}
}
