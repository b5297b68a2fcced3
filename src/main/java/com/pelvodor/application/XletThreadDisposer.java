/*
 * Shuts down a thread group in stages. It interrupts all threads and waits up to one second. It
 * then interrupts and force-stops each thread in the group and its subgroups, except the current
 * thread and ignoreThread. Finally it waits up to another second and tries to destroy the group.
 */
package com.pelvodor.application;

import sun.misc.ThreadControl;

public class XletThreadDisposer implements Runnable {
    ThreadGroup threadGroup;
    Thread ignoreThread = null;
    private static long THREAD_INTERRUPT_TIMEOUT = 1 * 1000;

	XletThreadDisposer(ThreadGroup threadGroup) {
		this.threadGroup = threadGroup;
	}

	XletThreadDisposer(ThreadGroup threadGroup, Thread ignoreThread) {
		this.threadGroup = threadGroup;
		this.ignoreThread = ignoreThread;
	}

	public void run() {

		threadGroup.interrupt();

		long timeout = System.currentTimeMillis() + THREAD_INTERRUPT_TIMEOUT;
		// activeCount is an estimate, so this only bounds the wait, polling every 10 ms.
		while (threadGroup.activeCount() > 0 &&
				System.currentTimeMillis() < timeout) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		stopThreadGroup(threadGroup);

		timeout = System.currentTimeMillis() + THREAD_INTERRUPT_TIMEOUT;
		while (threadGroup.activeCount() > 0 && 
				System.currentTimeMillis() < timeout) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		
		try {
			// IllegalThreadStateException, thrown when threads remain or the group is already
			// destroyed, is ignored.
			threadGroup.destroy();
		} catch(IllegalThreadStateException e) {
		}
	}

	void stopThreadGroup(ThreadGroup group) {
		Thread currThread = Thread.currentThread();
		ThreadGroup[] children;
		synchronized (group) {
			// The array is sized from an estimate; slots left null make the calls below throw,
			// which the catch absorbs.
			Thread[] threads = new Thread[group.activeCount()];
			group.enumerate(threads);
			
			for (int i = 0; i < threads.length; i++) {
				// Skipping the current thread keeps the disposer running when it belongs to the
				// group being stopped.
				if (currThread != threads[i] && ignoreThread != threads[i]) {
					try {
						threads[i].interrupt();
						ThreadControl.stop(threads[i]);
					} catch (Throwable e) {
					}
				}
			}

			// Subgroups are gathered under the lock but stopped after releasing it, by recursion.
			children = new ThreadGroup[group.activeGroupCount()];
			group.enumerate(children);
		}

		// recursively stop children
		for (int i = 0; i < children.length; i++) {
			stopThreadGroup(children[i]);
		}

	}

}
