package com.pelvodor.media;

/**
 * The engine refused to play the given play item.
 */
public class InvalidPlayListItemException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidPlayListItemException(int item)
	{
		super("invalid play item " + item);
	}
}
