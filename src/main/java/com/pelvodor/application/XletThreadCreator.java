/*
 * Starts the proxy on a new priority-4 thread inside a fresh XletThreadGroup named after its
 * initial class.
 */
package com.pelvodor.application;

public class XletThreadCreator implements Runnable {
	AppProxyImpl proxy = null;
	XletThreadCreator(AppProxyImpl _proxy) {
		proxy = _proxy;
	}
	public void run() {
		XletThreadGroup group = new XletThreadGroup(proxy.getInitialClass());
		Thread t = new Thread(group, proxy);
		t.setPriority(4);
		t.start();
	}

}
