/*
 * Provides two shared Hashtable caches, one for SI objects and one for title objects, keyed by a
 * Locator's external form string, so locators with equal strings share an entry. The Locator
 * overloads ignore a null locator or null external form, and put also ignores a null value.
 */
package com.pelvodor.si;

import java.util.Hashtable;

import javax.tv.locator.Locator;

public class CacheManager extends Hashtable {

    private static CacheManager siCache = new CacheManager();
    private static CacheManager titleCache = new CacheManager();
    
    public static CacheManager getSICache() {
        return siCache;
    }
    
    public static CacheManager getTitleCache() {
        return titleCache;
    }
    
    /**
     * The String key resolves to the inherited Hashtable.put(Object, Object), not this overload,
     * so there is no recursion; an existing entry for the same string is replaced.
     */
    public void put (Locator locator, Object so) {
        if (locator == null || locator.toExternalForm() == null)
            return;
        if (so ==null)
            return;
        this.put (locator.toExternalForm(), so);
    }
    
    public Object get (Locator locator) {
        if (locator == null || locator.toExternalForm() == null)
            return null;
        return this.get (locator.toExternalForm());
    }
    
    public boolean containsKey (Locator locator) {
        if (locator == null || locator.toExternalForm() == null)
            return false;
        return this.containsKey (locator.toExternalForm());
    }

    public void remove (Locator locator) {
        if (locator == null || locator.toExternalForm() == null)
            return;
        this.remove (locator.toExternalForm());
    }
}
