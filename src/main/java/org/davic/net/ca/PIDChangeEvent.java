/*
 * A CAEvent carrying a replaced PID and a replacement PID as shorts, plus the CA module object
 * that getSource returns.
 */
package org.davic.net.ca;

public class PIDChangeEvent extends CAEvent
{
	short oldpid;
	short newpid;
	Object caModule;
	
	public PIDChangeEvent(short oldPID, short newPID, Object caModule)
	{
		oldpid = oldPID;
		newpid = newPID;
		// this. is needed here because the parameter shadows the field of the same name.
		this.caModule = caModule;
	}

    public short getReplacedPID()
	{
		return oldpid;
	}

    public short getReplacementPID()
	{
		return newpid;
	}

    public Object getSource()
	{
		return caModule;
	}

}
