/*
 * A CAEvent carrying a Locator and a CA module object, returned by getLocator and getSource.
 */
package org.davic.net.ca;

import org.davic.net.Locator;

public class TuneRequestEvent extends CAEvent
{
	Locator locator;
	Object caModule;
	
	public TuneRequestEvent(Locator locator, Object caModule)
	{
		this.locator = locator;
		this.caModule = caModule;
	}

    public Locator getLocator()
	{
		return locator;
	}

    public Object getSource()
	{
		return caModule;
	}

}
