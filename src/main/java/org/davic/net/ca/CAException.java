/*
 * The root checked exception here; every other exception in this package extends it, so one catch
 * covers them all.
 */
package org.davic.net.ca;

public class CAException extends Exception
{
	public CAException()
	{
		super();
	}

	public CAException(java.lang.String s)
	{
		super(s);
	}

}
