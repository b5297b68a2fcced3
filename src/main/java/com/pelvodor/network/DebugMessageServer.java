package com.pelvodor.network;

/**
 * Server of the platform's debug messages. The log goes to System.err (see Logger), so there is
 * nothing to serve: start() opens no connection.
 */
public class DebugMessageServer {
	private static DebugMessageServer instance = new DebugMessageServer();

	public static DebugMessageServer getInstance()
	{
		return instance;
	}

	public void start()
	{
	}
}
