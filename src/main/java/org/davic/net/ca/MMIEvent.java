package org.davic.net.ca;

import java.util.EventObject;

public abstract class MMIEvent extends EventObject
{
	public MMIEvent()
	{
		super(new Object());
	}

    /**
     * Always 0 here; subclasses that store a dialogue id override it.
     */
    public int getDialogueId()
	{
		return 0;
	}
	
    public Object getSource()
	{
		return super.getSource();
	}
}
