/*
 * Stand-in for the host JVM's JMF class com.sun.media.util.Log, which jmf 2.1.1e serves as
 * com.sun.media.Log: it hands on to that class.
 */
package com.sun.media.util;

public class Log {
	public static void dumpStack(Throwable t)
	{
		com.sun.media.Log.dumpStack(t);
	}
}
