/*
 * Declares the operations on a presentation environment: select a service or components, stop,
 * destroy, and query its content handlers and current service. Listeners added here receive
 * ServiceContextEvents, such as the destroyed event that ends the context.
 */
package javax.tv.service.selection;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

/**
 * The environment in which a service is presented; on BD-ROM the title context.
 */
public interface ServiceContext {

    public void select(Service selection) throws SecurityException;

    /**
     * Selecting components can fail on a bad locator or an unusable component, while selecting a
     * whole service declares only SecurityException.
     */
    public void select(Locator[] components)
        throws InvalidLocatorException, InvalidServiceComponentException, SecurityException;

    public void stop() throws SecurityException;

    public void destroy() throws SecurityException;

    public ServiceContentHandler[] getServiceContentHandlers() throws SecurityException;

    public Service getService();

    public void addListener(ServiceContextListener listener);

    public void removeListener(ServiceContextListener listener);
}
