/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class ModuleUnavailableException extends CAException
{
	public ModuleUnavailableException()
	{
		super();
	}

	public ModuleUnavailableException(java.lang.String s)
	{
		super(s);
	}

}
