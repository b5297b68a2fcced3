/*
 * A CAException subtype with no state; both constructors pass their arguments straight through.
 */
package org.davic.net.ca;

public class ModuleResourceVersionTooLowException extends CAException
{
	public ModuleResourceVersionTooLowException()
	{
		super();
	}

	public ModuleResourceVersionTooLowException(java.lang.String s)
	{
		super(s);
	}

}
