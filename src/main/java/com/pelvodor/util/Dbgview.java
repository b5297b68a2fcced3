package com.pelvodor.util;

import com.pelvodor.microlog.Level;

/**
 * The debug view: messages that content and platform show to a developer. They are printed on
 * System.out unless the level set by setLevelandResetSystem is above DEBUG.
 */
public class Dbgview {
	private static int level = Level.DEBUG;

	public void setLevelandResetSystem(Level logLevel)
	{
		level = logLevel.toInt();
	}

	public static void OutPutDebugView(String msg)
	{
		if (level <= Level.DEBUG)
		{
			System.out.println(msg);
		}
	}
}
