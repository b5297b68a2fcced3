package com.pelvodor.vfs;

/**
 * A jar, or an entry of it, failed to load or did not match its signed digest.
 */
public class JarVerifyException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JarVerifyException(String message)
	{
		super(message);
	}
}
