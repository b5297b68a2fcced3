package com.pelvodor.microlog;

/**
 * The platform's log: every message at or above the level set by setLogLevel goes to
 * System.err with its level in front.
 */
public class Logger {
	private static final String[] NAMES = {"DEBUG", "INFO", "WARN", "ERROR"};
	private static Level logLevel = new Level(Level.INFO);

	public static void setLogLevel(Level level)
	{
		logLevel = level;
	}

	public static void debug(Object msg) { log(Level.DEBUG, msg, null); }
	public static void debug(Object msg, Throwable t) { log(Level.DEBUG, msg, t); }
	public static void info(Object msg) { log(Level.INFO, msg, null); }
	public static void info(Object msg, Throwable t) { log(Level.INFO, msg, t); }
	public static void warn(Object msg) { log(Level.WARN, msg, null); }
	public static void warn(Object msg, Throwable t) { log(Level.WARN, msg, t); }
	public static void error(Object msg) { log(Level.ERROR, msg, null); }
	public static void error(Object msg, Throwable t) { log(Level.ERROR, msg, t); }

	/** Marks a part of the platform that is not implemented. */
	public static void todo(Object what)
	{
		log(Level.DEBUG, "TODO: " + what, null);
	}

	private static void log(int level, Object msg, Throwable t)
	{
		if (level < logLevel.toInt())
		{
			return;
		}
		System.err.println("[" + NAMES[level] + "] " + msg);
		if (t != null)
		{
			t.printStackTrace();
		}
	}
}
