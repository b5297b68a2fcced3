/*
 * A CAEvent whose getSource returns casource instead of the Object that CAEvent passes to
 * EventObject.
 */
package org.davic.net.ca;

public class MMIInactiveEvent extends CAEvent
{
		Object camodule=null;
	public MMIInactiveEvent(Object casource)
		{
			camodule = casource;
		}
    public Object getSource()
		{
			return camodule;
		}
}
