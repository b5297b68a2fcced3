package javax.tv.service;

import com.pelvodor.si.SIManagerImpl;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

/**
 * Access to the service information of the disc. The platform's manager is
 * com.pelvodor.si.SIManagerImpl; every createInstance() returns the same one, since requests
 * registered through one result are cancelled through another.
 */
public abstract class SIManager {

    private static SIManager instance = null;

    protected SIManager() {
    }

    public static synchronized SIManager createInstance() {
        if (instance == null)
            instance = new SIManagerImpl();
        return instance;
    }

    public abstract Service getService(Locator locator)
        throws InvalidLocatorException, SecurityException;

    public abstract SIRequest retrieveSIElement(Locator locator, SIRequestor requestor)
        throws InvalidLocatorException, SecurityException;
}
