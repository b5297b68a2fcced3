/*
 * Creates Blu-ray locators from strings and delegates locator transformation to the SI manager.
 */
package com.pelvodor.si;

import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.locator.MalformedLocatorException;
import javax.tv.service.SIManager;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class LocatorFactoryImpl extends LocatorFactory {

    public Locator createLocator(String str) throws MalformedLocatorException {
        BDLocator locator = null;
        try {
            locator = new BDLocator(str);
        }
        catch(InvalidLocatorException e) {
            // The davic InvalidLocatorException is reported as the JavaTV
            // MalformedLocatorException, without its message or cause.
            throw new MalformedLocatorException();
        }
        return locator;
    }

    public Locator[] transformLocator(Locator locator) 
        throws javax.tv.locator.InvalidLocatorException {
        
        // The cast expects SIManager.createInstance to return an SIManagerImpl; its single
        // transformed locator is wrapped in a one-element array.
        SIManagerImpl manager = (SIManagerImpl)SIManager.createInstance();
        return new Locator[]{manager.transformLocator(locator)};
    }

}
