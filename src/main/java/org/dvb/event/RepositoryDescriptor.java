package org.dvb.event;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**
 * Names a repository of user events and the client that holds it.
 */
public class RepositoryDescriptor implements ResourceProxy {

    private ResourceClient client;

    RepositoryDescriptor(String name, ResourceClient client) {
        this.client = client;
    }

    public ResourceClient getClient() {
        return client;
    }
}
