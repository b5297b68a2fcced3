/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class NoFreeCapacityException extends CAException
{
	public NoFreeCapacityException()
	{
		super();
	}

	public NoFreeCapacityException(java.lang.String s)
	{
		super(s);
	}

}
