/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class NoCapacityException extends CAException
{
	public NoCapacityException()
	{
		super();
	}

	public NoCapacityException(java.lang.String s)
	{
		super(s);
	}

}
