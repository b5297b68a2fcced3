/*
 * A ResourceStatusEvent for a CA module. Unlike DescramblingStartedEvent it keeps no source field
 * of its own, and getSource defers to the superclass.
 */
package org.davic.net.ca;

import org.davic.net.Locator;
import org.davic.resources.ResourceStatusEvent;

public class DescramblingStoppedEvent extends ResourceStatusEvent
{
	Locator locator;

	public DescramblingStoppedEvent( Object caModule )
	{
	super( caModule );
	}

    public Locator getServiceLocator()
	{
		return locator;
	}

    public Object getSource()
	{
		return super.getSource();
	}
}
