/*
 * A CAException subtype with no state; both constructors pass their arguments straight through.
 */
package org.davic.net.ca;

public class ModuleResourceNonExistentException extends CAException
{
	public ModuleResourceNonExistentException()
	{
		super();
	}

	public ModuleResourceNonExistentException(java.lang.String s)
	{
		super(s);
	}

}
