package org.davic.resources;

/**
 * A manager of resources that reports changes in their availability.
 */
public interface ResourceServer {

	public void addResourceStatusEventListener(ResourceStatusListener listener);

	public void removeResourceStatusEventListener(ResourceStatusListener listener);
}
