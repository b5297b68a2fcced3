/*
 * An abstract factory for service contexts, backed by one platform instance created on first use.
 */
package javax.tv.service.selection;

import com.pelvodor.si.TitleContextFactoryImpl;

import javax.tv.xlet.XletContext;

/**
 * Hands out service contexts. The platform's factory is com.pelvodor.si.TitleContextFactoryImpl.
 */
public abstract class ServiceContextFactory {

    /**
     * Shared by all callers; it stays null until getInstance first runs.
     */
    private static ServiceContextFactory instance = null;

    protected ServiceContextFactory() {
    }

    /**
     * Returns the platform's single factory.
     */
    public static synchronized ServiceContextFactory getInstance() {
        // Because the method is synchronized, two callers racing on the first call still get a
        // single TitleContextFactoryImpl.
        if (instance == null)
            instance = new TitleContextFactoryImpl();
        return instance;
    }

    public abstract ServiceContext createServiceContext()
        throws InsufficientResourcesException, SecurityException;

    /**
     * Looks up the context that an xlet runs in, using its XletContext.
     */
    public abstract ServiceContext getServiceContext(XletContext ctx)
        throws SecurityException, ServiceContextException;

    public abstract ServiceContext[] getServiceContexts();
}
