/*
 * An MMIEvent that delivers an MMIObject along with a dialogue id and a source. It overrides
 * MMIEvent's getDialogueId, which returns 0, and its getSource.
 */
package org.davic.net.ca;

public class StartMMIEvent extends MMIEvent
{
	MMIObject mmiobject;
	int dialogueid = 0;
	Object source;

	/**
	 * dialogid is kept here and returned by getDialogueId.
	 */
	public StartMMIEvent(MMIObject mmiobject, int dialogid, Object source)
	{
		super();
		// this. is required because the mmiobject and source parameters shadow the fields.
		this.mmiobject = mmiobject;
		dialogueid = dialogid;
		this.source = source;
	}

    public MMIObject getMMIObject()
	{
		return mmiobject;
	}

	public int getDialogueId()
	{
		return dialogueid;
	}

	public Object getSource()
	{
		return source;
	}
	
}
