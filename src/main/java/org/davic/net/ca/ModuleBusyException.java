/*
 * A CAException subtype with no state; both constructors pass straight through.
 */
package org.davic.net.ca;

public class ModuleBusyException extends CAException
{
	public ModuleBusyException()
	{
		super();
	}

	public ModuleBusyException(java.lang.String s)
	{
		super(s);
	}

}
