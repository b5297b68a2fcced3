/*
 * Runs a single-consumer message loop. PostMessage may be called from any thread: it appends the
 * message to a FIFO list and wakes the waiting loop. run(), on the loop thread, takes the messages
 * in order and passes each one to the subclass's ProcessMessage. stopMessageLoop queues a message
 * of type -1, so anything posted before it is still processed; the loop then interrupts its own
 * thread and exits. PeekMessage relies on the thread that run() records.
 */
package com.pelvodor.system;

import com.pelvodor.microlog.Logger;

import java.util.LinkedList;

public abstract class MessagePool implements Runnable{
	private LinkedList msgList;
	private boolean bRunning;
	private Thread thread;
	
	public MessagePool()
	{
		msgList = new LinkedList();
		bRunning = false;
	}
	protected Message PeekMessage() throws InterruptedException
	{
		Message ret = null;
		synchronized(msgList)
		{
			while(msgList.isEmpty() && !thread.isInterrupted())
			{
				// Waits at most 3 seconds per round, so an interrupt is noticed even when no
				// notify arrives.
				msgList.wait(3000);
			}
			if(thread.isInterrupted())
			{
				return null;
			}			
			ret = (Message)msgList.removeFirst();
		}
		return ret;
	}
	protected abstract void ProcessMessage(Message msg);
	public boolean PostMessage(Message msg)
	{
		if(msg == null) return false;
		synchronized(msgList)
		{
			msgList.addLast(msg);
			msgList.notify();
		}
		return true;
	}
	public void run()
	{
		Message msg;
		bRunning = true;
		thread = Thread.currentThread();
		for(;;)
		{
			try
			{
				if(thread.isInterrupted())
				{
					break;
				}
				msg = PeekMessage();
				if(msg == null)
				{
					// Thread is interrupted.
					continue;
				}
				if(msg.msgType == -1)
				{
					thread.interrupt();
					break;
				}
				ProcessMessage(msg);				
			}
			catch(InterruptedException ex)
			{
				// Restores the interrupt flag, so the check at the top of the loop ends it.
				thread.interrupt();
			}
			catch(Exception ex)
			{
				Logger.error("--BD PLATFORM--MessagePool Exception:", ex);
			}				
		}
		bRunning = false;
	}
	public boolean IsRunning() {return bRunning;}
	public void stopMessageLoop()
	{
		PostMessage(new Message(null, -1));
	}
}
