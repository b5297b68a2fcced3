package javax.tv.locator;

import com.pelvodor.si.LocatorFactoryImpl;

/**
 * Creates locators from strings and transforms them. The platform's factory is
 * com.pelvodor.si.LocatorFactoryImpl.
 */
public abstract class LocatorFactory {

    private static LocatorFactory instance = null;

    protected LocatorFactory() {
    }

    /**
     * Returns the platform's single factory.
     */
    public static synchronized LocatorFactory getInstance() {
        if (instance == null)
            instance = new LocatorFactoryImpl();
        return instance;
    }

    public abstract Locator createLocator(String locatorString) throws MalformedLocatorException;

    public abstract Locator[] transformLocator(Locator source) throws InvalidLocatorException;
}
