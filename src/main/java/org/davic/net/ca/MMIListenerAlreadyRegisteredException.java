/*
 * A CAException subtype with no state; both constructors pass their arguments straight to
 * CAException.
 */
package org.davic.net.ca;

public class MMIListenerAlreadyRegisteredException extends CAException
{
	public MMIListenerAlreadyRegisteredException()
	{
		super();
	}

	public MMIListenerAlreadyRegisteredException(java.lang.String s)
	{
		super(s);
	}

}
