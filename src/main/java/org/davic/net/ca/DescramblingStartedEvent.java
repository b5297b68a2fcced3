/*
 * A ResourceStatusEvent whose CA module source is kept both in the superclass and in the caMudle
 * field. getSource returns caMudle, and getServiceLocator returns the locator field.
 */
package org.davic.net.ca;

import org.davic.net.Locator;
import org.davic.resources.ResourceStatusEvent;

public class DescramblingStartedEvent extends ResourceStatusEvent
{
	Object caMudle;
	Locator locator;

	public DescramblingStartedEvent( Object caModule )
		{
			super(caModule);
			caMudle=caModule;
		}

    public Locator getServiceLocator()
		{
			return locator;
		}

    public Object getSource()
		{
			return caMudle;
		}
}
