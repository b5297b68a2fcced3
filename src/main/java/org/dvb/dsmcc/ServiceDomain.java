/*
 * Maps a Blu-ray JAR locator to a mounted JAR directory and resolves file locators against it. An
 * attach call first checks that the JAR exists, either in the disc's cache for the playing title
 * or in the parsed application-cache table of another title. It then sets the mount point to the
 * virtual root plus the zero-padded JAR id and records the instance in a static map keyed by a
 * path-free JAR locator. getURL later looks up that map with the same kind of key, so a file
 * locator resolves only after an attach and before a detach for its JAR.
 */
package org.dvb.dsmcc;

import com.pelvodor.bdjTable.AppCacheInfo;
import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.si.Util;
import com.pelvodor.util.bdxml.Constants;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/************************************************************************
*
* Implement the ServiceDomain when need locate JAR file
* the mount point is the JAR id padded to five digits, e.g. "00000"
*
*/
public class ServiceDomain 
{

	static final String jarfs_root =  Constants.VitualPath;
	/**
	 * Shared by all instances: the key is a locator carrying only the JAR id, and the value is the
	 * attached domain, or null after detach.
	 */
	static HashMap attachedServiceDomain = new HashMap();
	private boolean attached = false;
    private org.dvb.dsmcc.DSMCCObject mountPoint;	
	private BDLocator jarloc; 

    /**
     * Strips a JAR file locator down to its JAR id, so locators naming different files inside one
     * JAR yield the same map key. Returns null for locators that are not JAR items or when
     * construction fails.
     */
    private static BDLocator removePathSegment(BDLocator loc)
    {
		 BDLocator ret = null;
		 if( !loc.isJarFileItem() )
		   return null;
	     try
		 {
            ret = new BDLocator(null, -1,
                                loc.getJarFileId(), -1);
		 }catch(InvalidLocatorException e){
	          return null;		 	
		 }
		 return ret;
	}
    
	/**
	 * Attaches the JAR whose id is arg2 for the title in loc. If that title is the one now
	 * playing, the disc's JAR cache is checked; otherwise the title's application-cache table is
	 * parsed and its JAR list is searched by file name. With id 7 the name sought is "00007". A
	 * miss in either branch reaches the final throw.
	 */
	public void attach(Locator loc, int arg2)
		throws org.dvb.dsmcc.DSMCCException, org.dvb.dsmcc.ServiceXFRException,
		java.io.InterruptedIOException,
		org.dvb.dsmcc.MPEGDeliveryException
	{
		if(!(loc instanceof BDLocator))
		   throw new org.dvb.dsmcc.DSMCCException("Locator type not right");
        
		BDLocator jbloc = (BDLocator)loc;
        
		int titleid = jbloc.getTitleNumber();
		 
		String disckey = DiscManager.getDiscManager().getCurrentDisc().getId();
		
		// Rejects locators without a title number. The check runs after the disc lookup, so that
		// lookup happens even for rejected locators.
		if(titleid <= -1)
		   throw new org.dvb.dsmcc.DSMCCException("Locator type not right");

		//jamf will use jar_file_id as file name
		String fnzero = Util.padPrefix(String.valueOf(arg2), '0', 5);
		if( PlaybackControlEngine.getInstance().getCurrentTitleId() == titleid) {
			BDJCacheManager bdjcache = BDJCacheManager.getInstance(disckey);
			if(bdjcache.isJarExsit(fnzero))
			{
				attached = true;
				// for normal BD JAR
				mountPoint = new DSMCCObject(jarfs_root + fnzero);
				try{
					   jarloc = new BDLocator(null, -1, arg2, -1);
			    }catch(InvalidLocatorException eInvalid){}
			    // This key is built with the same constructor arguments removePathSegment uses, so
			    // getURL finds this instance.
			    attachedServiceDomain.put(jarloc, this);
				return;
			}            
		} else {			
	          
			TableInfoForOutside table_tmp;
			AppCacheInfo tablepart;
			String title_value  = Util.padSuffix(String.valueOf(jbloc.getTitleNumber()), '0', 5);
			// Any failure while building or parsing the table, including the cast, is reported as
			// a missing JAR.
			try{
	            table_tmp = new TableInfoForOutside(title_value);
	            table_tmp.InitParse(1);
	            tablepart = (AppCacheInfo)table_tmp.getAppCacheInfo();
	       	}catch(java.lang.Exception Ecxc){
	    	   throw new org.dvb.dsmcc.DSMCCException("JAR file not exist in cache");
	     	}
		    
		    ArrayList al_jars = tablepart.getJarInfo();
		    Iterator loop_jar = al_jars.iterator();
		    while ( loop_jar.hasNext() )
		    {
		        AppCacheInfo.JarInfo ji = (AppCacheInfo.JarInfo)loop_jar.next();
		        // Names must match exactly. A JAR absent from the table ends the loop and falls
		        // through to the throw below.
		        if ( ji.getJar_file_name().compareTo( fnzero ) != 0 )
		            continue;
		        attached = true;
				// for normal BD JAR
				mountPoint = new DSMCCObject(jarfs_root + fnzero);
				try{
					   jarloc = new BDLocator(null, -1, arg2, -1);
			    }catch(InvalidLocatorException eInvalid){}
			    attachedServiceDomain.put(jarloc, this);
				return;
		    }
		}

		throw new org.dvb.dsmcc.DSMCCException("JAR file not exist in cache");
	}


	public void attach(byte[] nsapaddr)
		throws org.dvb.dsmcc.DSMCCException, java.io.InterruptedIOException,
		org.dvb.dsmcc.InvalidAddressException,
		org.dvb.dsmcc.MPEGDeliveryException
	{
	}


    /**
     * Attaches by a JAR locator alone, without a title. Only the current disc's JAR cache is
     * consulted, and any path in the locator is dropped before it becomes the map key.
     */
    public void attach(Locator loc)
		throws org.dvb.dsmcc.DSMCCException,
		java.io.InterruptedIOException,
		org.dvb.dsmcc.MPEGDeliveryException
	{
        
        if(!(loc instanceof BDLocator))
		   throw new org.dvb.dsmcc.DSMCCException("Locator type not right");
		
		BDLocator jbloc = (BDLocator)loc;
         
        if(!jbloc.isJarFileItem())
			throw new org.dvb.dsmcc.DSMCCException("Locator not indicate a JAR file");

        int tid = jbloc.getJarFileId();
        //jamf will use jar_file_id as file name
        String fnzero = Util.padPrefix( Integer.toString(tid) , '0', 5);

        String disckey = DiscManager.getDiscManager().getCurrentDisc().getId();
		BDJCacheManager bdjcache = BDJCacheManager.getInstance(disckey);
		if(bdjcache.isJarExsit(fnzero))
		{
			attached = true;
			mountPoint = new DSMCCObject(jarfs_root + fnzero);
            jarloc = removePathSegment((BDLocator)loc);            
            attachedServiceDomain.put(jarloc, this);
			return;

		}
        throw new org.dvb.dsmcc.DSMCCException("JAR file not exist in cache");

	}


	/**
	 * Stores null rather than removing the key, so a later getURL for this JAR throws
	 * NotLoadedException, as if it had never been attached.
	 */
	public void detach()
		throws org.dvb.dsmcc.NotLoadedException
	{
		if(!attached)
		  throw new org.dvb.dsmcc.NotLoadedException("serivceDomain is not Loaded");
		attachedServiceDomain.put(jarloc, null);  
		attached = false;
		mountPoint = null;
	}


	public byte[] getNSAPAddress()
		throws org.dvb.dsmcc.NotLoadedException
	{
		return null;
	}

	
	/**
	 * Resolves a JAR file locator to a URL built from the locator's own string, but only once its
	 * JAR is attached and the named file exists under the mount point. A SecurityException during
	 * the check is reported as FileNotFoundException, and any URL construction failure as
	 * InvalidLocatorException.
	 */
	public static URL getURL(Locator loc)
		throws org.dvb.dsmcc.NotLoadedException,
		InvalidLocatorException,
		java.io.FileNotFoundException 
	{
        if (!(loc instanceof BDLocator)) {
            throw new InvalidLocatorException("unknow locator type");
        }
        
        BDLocator jbloc = (BDLocator)loc;
        ServiceDomain sd = null;
        
        if(!jbloc.isJarFileItem())
			throw new InvalidLocatorException("not a jar locator ");
		//get ServiceDomain
        sd = (ServiceDomain)attachedServiceDomain.get(removePathSegment(jbloc));   
		if(sd == null)
					throw new org.dvb.dsmcc.NotLoadedException("serviceDomain not loaded");
			
		//check the file if exsist
        try{
    		 DSMCCObject dsmccobj = new DSMCCObject(sd.getMountPoint() + File.separator + jbloc.getPathSegments() );
		
		     if( !dsmccobj.exists() ) {
				throw new FileNotFoundException( sd.getMountPoint() + File.separator + jbloc.getPathSegments() );
		     } 
		}catch(java.lang.SecurityException ExcS) {
			throw new java.io.FileNotFoundException(sd.getMountPoint() + File.separator + jbloc.getPathSegments() );
		}
        
        try{
    	     return new URL( loc.toString() );
        } catch (Exception e){
            throw new InvalidLocatorException("malformed locator");
        }
	}


    public DSMCCObject getMountPoint()
    {
      return mountPoint;
    }
    
    /**
     * Reports the attach state; no network check is made.
     */
    public boolean isNetworkConnectionAvailable()
    {
        return attached;
    }
    
    public boolean isAttached()
    {
		return attached;
    }
    
    public Locator getLocator()
    {
      return jarloc;
    }
	
	
}
