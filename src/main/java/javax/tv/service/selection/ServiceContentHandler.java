package javax.tv.service.selection;

import javax.tv.locator.Locator;

/**
 * Presents content of the service selected in a service context.
 */
public interface ServiceContentHandler {

    public Locator[] getServiceContentLocators();
}
