/*
 * A CAException subtype with no state of its own; both constructors pass straight through to
 * CAException.
 */
package org.davic.net.ca;

public class BufferFullException extends CAException
{
	public BufferFullException()
	{
		super();
	}

	public BufferFullException(java.lang.String s)
	{
		super(s);
	}

}
