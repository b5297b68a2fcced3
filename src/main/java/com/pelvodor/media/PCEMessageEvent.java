package com.pelvodor.media;

import java.util.EventObject;

/**
 * One engine message: its id and two parameters, widened to long so that a parameter can be
 * shifted into the upper half of a 64-bit mask.
 */
public class PCEMessageEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int msgType;
	private long param1;
	private long param2;

	public PCEMessageEvent(Object source, int msgType, int param1, int param2)
	{
		super(source);
		this.msgType = msgType;
		this.param1 = param1;
		this.param2 = param2;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public long getParam1()
	{
		return param1;
	}

	public long getParam2()
	{
		return param2;
	}
}
