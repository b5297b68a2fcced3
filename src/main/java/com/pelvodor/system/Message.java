/*
 * A plain holder for one queued message: a type code plus three long and three object slots. Each
 * constructor fills only the slots it takes and leaves the others 0 or null.
 */
package com.pelvodor.system;

import com.pelvodor.bdjm.ModuleEvent;

/**
 * One item of a MessagePool queue: a type and up to three numbers or objects.
 */
public class Message {
	public int msgType;
	public long firstparamLong;
	public long secondparamLong;
	public long thirdparamlong;
	public Object firstParam;
	public Object secondParam;
	public Object thirdParam;

	public Message(int type, long p1, long p2)
	{
		msgType = type;
		firstparamLong = p1;
		secondparamLong = p2;
	}

	/**
	 * Copies the event's message id into the type, and its three ids into the three long slots.
	 */
	public Message(ModuleEvent e)
	{
		msgType = e.getMsg_Id();
		firstparamLong = e.getTitleOrOthers_Id();
		secondparamLong = e.getBDJOOrOthers_Id();
		thirdparamlong = e.getPlaylistOrOthers_Id();
	}

	public Message(int type, Object p1, Object p2, Object p3)
	{
		msgType = type;
		firstParam = p1;
		secondParam = p2;
		thirdParam = p3;
	}

	/**
	 * The object comes before the type here, unlike the four-argument form.
	 */
	public Message(Object param, int type)
	{
		firstParam = param;
		msgType = type;
	}
}
