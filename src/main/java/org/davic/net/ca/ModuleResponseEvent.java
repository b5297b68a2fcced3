/*
 * Abstract MessageEvent for module responses. The CA0 and CA1 response events override getData
 * with their own fields.
 */
package org.davic.net.ca;

public abstract class  ModuleResponseEvent extends MessageEvent
{
	byte response[];

	protected ModuleResponseEvent()
	{}

    public Object getSource()
	{
		return super.getSource();
	}

    public byte[] getData()
	{
		return response;
	}
}
