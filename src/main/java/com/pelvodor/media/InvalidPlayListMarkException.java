package com.pelvodor.media;

/**
 * The engine refused to play from, or skip to, a playlist mark.
 */
public class InvalidPlayListMarkException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidPlayListMarkException(int mark)
	{
		super("invalid playlist mark " + mark);
	}
}
