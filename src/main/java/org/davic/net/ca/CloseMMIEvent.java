package org.davic.net.ca;

public class CloseMMIEvent extends MMIEvent
{
	Object caModule;
	int  DialogueID;

	/**
	 * Stored in this class's fields; getDialogueId and getSource come from MMIEvent, not these
	 * fields.
	 */
	public CloseMMIEvent(Object source, int dialogueid)
	{
		caModule = source;
		DialogueID = dialogueid;
	}
}
