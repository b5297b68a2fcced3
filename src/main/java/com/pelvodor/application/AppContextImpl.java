package com.pelvodor.application;

import com.pelvodor.vfs.ICacheManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.dvb.lang.DVBClassLoaderImpl;
import org.havi.ui.HScene;

/*
 * This class represents the application's executing context. 
 * An AppContext contains the application's executing state, for example 
 * the base directory, the xlet URL, the application local objects and 
 * other internal status information.
 * 
 * Each application instance has its own AppContext. Application configuration, 
 * such as its profile, version, etc are stored in its attributes, 
 * while its executing information are stored in its executing AppContext.
 */
public final class AppContextImpl extends AppContext {

    private boolean isDisposed = false;
    private String sbaseDirectory;

    private String urlPrefix;
    // base url of current application
    private URL url;
    // table used to store the mapping 
    // between keys and values.
    private HashMap locals = new HashMap();
    
    private int orgID;
    
    /**
     * The identifier of the application.
     */    
    private int appID;
    
    private ICacheManager cache = null;    
    //////////////////////////////////////////
    // for app destroyed delay
    private boolean bMarkDestroy = false;
    
    /**
     * The loader is only checked for null; it is not kept.
     */
    AppContextImpl(DVBClassLoaderImpl cl) {
        super();
        if (cl == null) {
            throw new NullPointerException();
        }        
       
 
    }
    /**
     * Disposes all resources associated with this applcation execution context 
     * and destroys all objects in the context, this method is called when the 
     * application corresponding to this AppContext is destroyed.
     * 
     * Clearing the internal information guarantees the resources held by 
     * this context can be reclaimed. 
     *  */
    public void dipose() {
    	// The flag is set under this object's lock, so only the first caller disposes. Later calls
    	// return at once.
    	synchronized (this) {
    		if (isDisposed) {
    			return;
    		}
    		isDisposed = true;
    	}
        
        // put and remove also lock locals, so the map cannot change while it is walked here.
        synchronized (locals) {
            Object value;

            Collection group = locals.values();
            for (Iterator iterator = group.iterator(); iterator.hasNext();) {
                value = iterator.next();

                // dispose scenes that still have a parent
                if (value instanceof HScene) {
                    HScene scene = (HScene) value;
                    // Only scenes that still have a parent are disposed.
                    if (scene.getParent() != null) {
                        scene.dispose();
                    }
                }
                
                // A value that is both an HScene and a DisposerTarget is disposed twice, once by
                // each branch.
                if (value instanceof DisposerTarget) {
                    DisposerTarget target = (DisposerTarget) value;
                    target.dispose();
                }
            }
            
            // The map is cleared after the loop, so the iterator is never invalidated during
            // disposal.
            locals.clear();
        }
    }

    /**
     * Returns information about the current execution stack.
     * @return the information about the current execution stack */
    public Class[] getClassContext() {
        return csr.getClassContext();
    }

    void setBaseDirectory(String baseDirectory) {
        sbaseDirectory = baseDirectory;
    }

    public String getBaseDirectory() {
        return sbaseDirectory;
    }

    void setURLPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getURLPrefix() {
        return this.urlPrefix;
    }

    void setXletURL(URL url) {
        this.url = url;
    }

    public URL getXletURL() {
        return this.url;
    }
    
    /**
     * Returns the cache manager of this application.
     * @return the cache manger object
     */
    public ICacheManager getCacheManager() {
    	return cache;
    }
    
    void setCacheManager(ICacheManager cache) {
    	this.cache = cache;
    }

    /**
     * Returns the collection of all the applcation local objects's 
     * values (key-value mappings)
     * @return the collection of all the applcation local objects's 
     * values
     */
    public Collection getAllAppLocalObjects() {
        // Returns a copy of the map's values, taken under the map's lock.
        synchronized (locals) {
            return new ArrayList(locals.values());
        }
    }

    /**
     * Returns the value of the application local object.
     * @param key the key
     * @return return the value of the application local object or null if no value is found.
     * @see #putAppLocalObject
     */
    public Object getAppLocalObject(Object key) {    
    	synchronized (locals) {
    		return locals.get(key);
    	}
    }
    
    /**
     * Adds an application local object to the context.
     * @param key the key indexed with this application local object
     * @param value the application local object to associate with this key 
     * @see #getAppLocalObject
     * @see #removeAppLocalObject
     */
    public void putAppLocalObject(Object key, Object value) {
        synchronized (locals) {
            locals.put(key, value);
        }
    }

    /**
     * Removes an application local object from the context.
     * @return the application local object value that was removed. 
     * @see #putAppLocalObject
     */
    public Object removeAppLocalObject(Object key) {
        synchronized (locals) {
            return locals.remove(key);
        }
    }

    /** sets the application id for the application AppHandler. 
     * @param ident the assigned application id for this application handler.
     * @see #getAppID */
    void setAppID(int ident) {
        this.appID = ident;
    }

    /**
     * Returns the application ID for this application handler.
     * @return the application ID for this application handler.
     * * @see #setAppID */
    public int getAppID() {
        return this.appID;
    }
    
    /** sets the organization id for this application handler.
     * @param orgID the assigned organization id for this application handler.
     * @see #getOrgID */
    void setOrgID(int orgID) {
        this.orgID = orgID;
    }
    
    /**
     * Returns the organization ID for this application handler.
     * @return the organization ID for this application handler.
     * * @see #setOrgID */
    public int getOrgID() {
        return this.orgID;
    }
    
    /** indicates whether the application has been set as destroyed. 
     * @return return true if the application is marked as destroyed,
       otherwise return false. */
    public boolean isMarkDestroy() {
        return this.bMarkDestroy;
    }
    
    /**
     * mark the application as destroyed.
     */
    public void markDestroy() {
        // Only sets the flag; nothing is released, and the flag is never cleared.
        this.bMarkDestroy = true; 
    }    
}
