/*
 * Callback contract: dispatch takes a message code and two int parameters and returns an int.
 */
package com.pelvodor.util.pce;

/**
 * 消息分发器
 *
 */
public interface MessageDispatcher {
	
	public int dispatch(int message, int param1, int param2);

}
