/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class NotTunedException extends CAException
{
	public NotTunedException()
	{
		super();
	}

	public NotTunedException(java.lang.String s)
	{
		super(s);
	}

}
