package org.davic.resources;

/**
 * An application that holds a scarce resource; the server asks it, through these calls, to give
 * the resource up.
 */
public interface ResourceClient {

	/** Asks the client to release the resource; true when it agrees. */
	public boolean requestRelease(ResourceProxy proxy, Object requestData);

	/** Tells the client that the resource is being taken away and must be released now. */
	public void release(ResourceProxy proxy);

	/** Tells the client that the resource has been taken away. */
	public void notifyRelease(ResourceProxy proxy);
}
