/*
 * A List subclass adding a final setChoice that takes a short.
 */
package org.davic.net.ca;

public class Menu extends List
{
    public final void setChoice(short choice)
		throws CAException
	{
	}

}
