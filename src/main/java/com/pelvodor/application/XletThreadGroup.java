/*
 * Thread group capped at maximum priority 4, so its threads cannot be set above that; the
 * one-argument form uses the caller's group as parent.
 */
package com.pelvodor.application;

public class XletThreadGroup extends ThreadGroup {

	public XletThreadGroup(String groupName) { 
		this(Thread.currentThread().getThreadGroup(), groupName);
	}

	public XletThreadGroup(ThreadGroup parent, String groupName) {
		super(parent, groupName);
		setMaxPriority(4);
	}
}
