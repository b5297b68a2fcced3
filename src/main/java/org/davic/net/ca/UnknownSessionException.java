/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class UnknownSessionException extends CAException
{
	public UnknownSessionException()
	{
		super();
	}

	public UnknownSessionException(java.lang.String s)
	{
		super(s);
	}

}
