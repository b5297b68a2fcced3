/*
 * A CAEvent carrying a slot number, with the module manager object returned by getSource.
 */
package org.davic.net.ca;

public class ModuleRemovedEvent extends CAEvent
{
	/**
	 * The -1 and null defaults are always overwritten by the only constructor.
	 */
	int slotNumber = -1;
	Object moduleManager = null;
	
	public ModuleRemovedEvent(int slot, Object mmanager)
	{
		slotNumber = slot;
		moduleManager = mmanager;
	}

    public int getSlotNumber()
	{
		return slotNumber;
	}
	
    public Object getSource()
	{
		return moduleManager;
	}

}
