package org.davic.net.ca;

public class CloseMMIEvent extends MMIEvent
{
	Object caModule;
	int  DialogueID;

	/**
	 * Stored in this class's fields, which getDialogueId and getSource return.
	 */
	public CloseMMIEvent(Object source, int dialogueid)
	{
		caModule = source;
		DialogueID = dialogueid;
	}

	public int getDialogueId()
	{
		return DialogueID;
	}

	public Object getSource()
	{
		return caModule;
	}
}
