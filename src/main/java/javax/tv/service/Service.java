/*
 * Describes a service by name, type and locator. retrieveDetails gets more information
 * asynchronously, delivers it to the requestor, and returns a cancelable SIRequest.
 */
package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * A service; on BD-ROM a title (org.bluray.ti.Title).
 */
public interface Service {

    public SIRequest retrieveDetails(SIRequestor requestor);

    public String getName();

    public boolean hasMultipleInstances();

    public ServiceType getServiceType();

    public Locator getLocator();

    public boolean equals(Object o);

    public int hashCode();
}
