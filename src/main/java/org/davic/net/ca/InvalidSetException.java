/*
 * A CAException subtype with no state; both constructors pass straight to CAException.
 */
package org.davic.net.ca;

public class InvalidSetException extends CAException
{
	public InvalidSetException()
	{
		super();
	}

	public InvalidSetException(java.lang.String s)
	{
		super(s);
	}

}
