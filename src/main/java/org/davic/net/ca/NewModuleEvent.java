/*
 * A CAEvent carrying a CAModule, with the module manager object returned by getSource.
 */
package org.davic.net.ca;

public class NewModuleEvent extends CAEvent
{
	CAModule camodule;
	Object moduleManager;
	
	public NewModuleEvent(CAModule module, Object mmanager)
	{
		camodule = module;
		moduleManager = mmanager;
	}

    public CAModule getModule()
	{
		return camodule;
	}

    public Object getSource()
	{
		return moduleManager;
	}

}
