/*
 * Callback added to a ResourceServer to receive ResourceStatusEvents on availability changes.
 */
package org.davic.resources;

public interface ResourceStatusListener {

	public void statusChanged(ResourceStatusEvent event);
}
