package com.pelvodor.microlog;

/**
 * Log level. The engine's getLoggerLevel() answers one of the values below; a larger value
 * lets fewer messages through.
 */
public class Level {
	public static final int DEBUG = 0;
	public static final int INFO = 1;
	public static final int WARN = 2;
	public static final int ERROR = 3;
	public static final int OFF = 4;

	private int level;

	public Level(int level)
	{
		this.level = Math.max(DEBUG, Math.min(OFF, level));
	}

	public int toInt()
	{
		return level;
	}
}
