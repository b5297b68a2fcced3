package org.davic.net.ca;

public class MMIActiveEvent extends CAEvent
{
	Object caModule = null;

	/**
	 * Kept in caModule; getSource returns that field.
	 */
	public MMIActiveEvent(Object camodule)
	{
		caModule = camodule;
	}

    public Object getSource()
	{
		return caModule;
	}

}
