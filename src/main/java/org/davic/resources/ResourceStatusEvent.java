package org.davic.resources;

import java.util.EventObject;

/**
 * A change in the availability of a resource; the source is the resource or its server.
 */
public class ResourceStatusEvent extends EventObject {

	public ResourceStatusEvent(Object source) {
		super(source);
	}
}
