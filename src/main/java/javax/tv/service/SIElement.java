package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * A piece of service information identified by a locator (a title, playlist, play item or
 * component).
 */
public interface SIElement extends SIRetrievable {

    public Locator getLocator();

    public ServiceInformationType getServiceInformationType();

    public boolean equals(Object o);

    public int hashCode();
}
