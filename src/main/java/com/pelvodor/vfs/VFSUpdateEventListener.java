/*
 * Listener contract with a single no-argument notifyUpdate callback.
 */
package com.pelvodor.vfs;

public interface VFSUpdateEventListener {
	public void notifyUpdate();
}
