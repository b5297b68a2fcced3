/*
 * Keeps one JAR cache manager per disc ID and serves class, resource, certificate and
 * file-metadata lookups from BDJarCache entries keyed by the resolved JAR URL. Lookups that load
 * go through getCache(url, true), which creates a missing entry after calling AdjustCache to evict
 * others so the static byte total stays under maxSize. The metadata queries use the one-argument
 * getCache, which never loads. The byte total is static and so shared by every manager, while each
 * manager holds its own map. Module events empty the map, and TriggleCaching pre-loads the JARs
 * listed by SetCacheInfo when bTrust is false.
 */
package com.pelvodor.bdjm;

import com.pelvodor.application.AppContext;
import com.pelvodor.application.IDVBClassLoader;
import com.pelvodor.bdjTable.AppCacheInfo;
import com.pelvodor.jar.BDJarCache;
import com.pelvodor.microlog.Logger;
import com.pelvodor.protocol.bd.BDConnection;
import com.pelvodor.vfs.ICacheManager;
import com.pelvodor.vfs.JarVerifyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;

public class BDJCacheManager implements ModuleEventListener , ICacheManager
{
	/**
	 * Every manager created by getInstance, searched linearly by disc ID; entries are never
	 * removed.
	 */
	private static ArrayList cacheManagerList = new ArrayList();
	/**
	 * JarInfo list handed in by SetCacheInfo; isJarExsit and TriggleCaching need it to have been
	 * set first.
	 */
	private ArrayList cacheInfo;

	/**
	 * Read once when the class loads: false only when the bd.jar.verify property is exactly
	 * "false" and no TCK run is reported. Every BDJarCache created here receives this value.
	 */
	private static boolean bTrust;
	/**
	 * Maps the resolved JAR URL to its BDJarCache; it is locked on its own in addition to the
	 * instance lock.
	 */
	private HashMap m_cacheMap = new HashMap();

	private static final String urlPrefix = "bd://JAR:";

	private static final int DISC = 0;
	private static final int TITLE = 1;

	private String discID;

	static
	{
		if (BDJProperties.getInstance().getProperties("bd.jar.verify").compareTo("false") == 0)
		{
			bTrust = false;
		}
		else
		{
			bTrust = true;
		}
		if (BDJModule.getInstance().isRunTCK() >0)
		{
			bTrust = true;
		}
	}

	/**
	 * Byte limit for all managers together: 30 * 1024 * 1024 = 31,457,280. totalSize is the static
	 * running sum of getTotalSize over cached jars; it rises on insert and falls on clear or
	 * eviction.
	 */
	static int maxSize = 30 * 1024 * 1024;
	static int totalSize = 0;

	private BDJCacheManager(String discID)
	{
		this.discID = discID;
	}

	/**
	 * Returns the manager whose discID matches, creating and registering one on the first request,
	 * so a disc ID keeps mapping to the same instance.
	 */
	public static BDJCacheManager getInstance(String discID)
	{
		BDJCacheManager ret = null;
		int iSize = cacheManagerList.size();

		for (int i = 0; i < iSize; i++)
		{
			BDJCacheManager manager = (BDJCacheManager) cacheManagerList.get(i);

			if (manager.discID.compareTo(discID) == 0)
			{
				return manager;
			}
		}

		if (ret == null)
		{
			ret = new BDJCacheManager(discID);
			cacheManagerList.add(ret);
		}
		return ret;
	}

	public synchronized void SetCacheInfo(ArrayList cacheArray)
	{
		cacheInfo = cacheArray;
	}

	/**
	 * True when a JarInfo in the list from SetCacheInfo has exactly this file name.
	 */
	public synchronized boolean isJarExsit(String bdjoName)
	{
		for (AppCacheInfo.JarInfo ji : (ArrayList<AppCacheInfo.JarInfo>) cacheInfo)
		{
			if (ji.getJar_file_name().compareTo(bdjoName) == 0)
				return true;
		}
		return false;
	}

	public synchronized void addCache(URL url) throws JarVerifyException
	{
		getCache(url, true);
	}

	/**
	 * Pre-loads the listed JARs in list order, and only when bTrust is false. Exceptions are
	 * logged here, not thrown.
	 */
	protected synchronized void TriggleCaching() throws JarVerifyException
	{
		try
		{
			if (bTrust == true)
			{
				return;
			}
			else
			{
				DiscManager.getDiscManager().getCurrentDisc().getId();
				for (int i = 0; i < cacheInfo.size(); i++)
				{
					AppCacheInfo.JarInfo ji = (AppCacheInfo.JarInfo) cacheInfo.get(i);
					// An entry whose type byte is 2 ends the whole pass, not just that entry.
					if ((ji.getEntry_type() & 0xff) == 2)
					{
						return;
					}
					StringBuffer sb = new StringBuffer();
					sb.append(urlPrefix).append(ji.getJar_file_name());

					URL url = new URL(sb.toString());

					BDJarCache jarCache = (BDJarCache) m_cacheMap.get(url);
					if (jarCache == null)
					{
						jarCache = new BDJarCache(url, bTrust);
						// false means fail instead of evicting: a JAR that would bring the total
						// to maxSize or over is cleared and the pass stops.
						boolean ret = AdjustCache(jarCache.getTotalSize(), false);
						if (ret == false)
						{
							jarCache.clear();
							return;
						}
						m_cacheMap.put(url, jarCache);
						totalSize += jarCache.getTotalSize();
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("--BD PLATFORM--CacheManager:TriggleCaching() throw a exception", e);
		}
	}

	/**
	 * Clears every cached jar, takes its size off the shared total and empties this manager's map.
	 * A failure on one entry is swallowed, so the rest are still cleared.
	 */
	protected synchronized void clearCache(int discOrTitle)
	{
		synchronized (m_cacheMap)
		{
			Collection users = m_cacheMap.values();
			for (Iterator iterator = users.iterator(); iterator.hasNext();)
			{
				try
				{
					BDJarCache userToRemove = (BDJarCache) iterator.next();
					userToRemove.clear();
					totalSize -= userToRemove.getTotalSize();
				}
				catch (Exception e)
				{
				}
			}
			m_cacheMap.clear();
		}
		System.gc();
	}

	/**
	 * Lookup only: resolves the URL like the loading overload but never creates an entry. Returns
	 * null when the jar is not cached or the locator is invalid.
	 */
	private BDJarCache getCache(URL url) 
	{
		BDLocator integralUrl;
		BDJarCache ret;
		try
		{
			integralUrl = new BDLocator(url.toString());
			String actualPath = integralUrl.getPathSegments();
			if (actualPath != null)
			{
				// With path segments present, the key becomes the URL returned by
				// BDConnection.getJarFromURL; both overloads do the same so they agree on the key.
				url = BDConnection.getJarFromURL(url);
			}
		}
		catch (InvalidLocatorException e1)
		{
			Logger.debug("--BD PLATFORM--getCache() throw a exception",e1);
			return null;
		}
		catch (MalformedURLException e1)
		{
			Logger.debug("--BD PLATFORM--getCache() throw a exception",e1);
			return null;
		}

		synchronized (m_cacheMap)
		{
			ret = (BDJarCache) m_cacheMap.get(url);
		}
		return ret;
	}

	/**
	 * Returns the cached jar for the URL, creating it when absent and autoAdd is true. Creation
	 * calls AdjustCache with eviction allowed before the entry is stored and its size added to
	 * totalSize. Returns null on an invalid or malformed locator.
	 */
	private synchronized BDJarCache getCache(URL url, boolean autoAdd) throws JarVerifyException
	{
		BDLocator integralUrl;
		BDJarCache ret;
		try
		{

			integralUrl = new BDLocator(url.toString());
			String actualPath = integralUrl.getPathSegments();
			if (actualPath != null)
			{
				url = BDConnection.getJarFromURL(url);
			}
		}
		catch (InvalidLocatorException e2)
		{
			Logger.debug("--BD PLATFORM--getCache() throw a exception",e2);
			return null;
		}
		catch (MalformedURLException e2)
		{
			Logger.debug("--BD PLATFORM--getCache() throw a exception",e2);
			return null;
		}

		ret = (BDJarCache) m_cacheMap.get(url);
		if (ret == null && autoAdd == true)
		{
			ret = new BDJarCache(url, bTrust);

			AdjustCache(ret.getTotalSize(), true);

			m_cacheMap.put(url, ret);
			totalSize += ret.getTotalSize();
		}
		return ret;
	}

	/**
	 * True when totalSize + newJarSize is below maxSize; otherwise false unless bClearLastUsed.
	 * With it set, one entry is removed, cleared and subtracted, and the check repeats
	 * recursively. Example: 30,000,000 + 2,000,000 reaches 31,457,280, so an entry goes; after
	 * dropping 5,000,000, the sum 27,000,000 passes. With no candidate it returns true.
	 */
	synchronized boolean AdjustCache(int newJarSize, boolean bClearLastUsed)
	{
		if ((totalSize + newJarSize) < BDJCacheManager.maxSize)
		{
			return true;
		}
		else
		{
			if (bClearLastUsed == false)
			{
				return false;
			}
		}

		BDJarCache cache = null;
		int userTime = 0;

		synchronized (m_cacheMap)
		{
			Collection users = m_cacheMap.values();
			for (Iterator iterator = users.iterator(); iterator.hasNext();)
			{
				BDJarCache user = (BDJarCache) iterator.next();
				if (user.getUsedTime() > userTime)
				{
					cache = user;
				}
			}

			if (cache == null)
			{
				return true;
			}
			else
			{
				m_cacheMap.remove(cache.getURL());
				cache.clear();
				totalSize -= cache.getTotalSize();
				return AdjustCache(newJarSize, bClearLastUsed);
			}
		}
	}

	/**
	 * Classes are read exactly like any other resource.
	 */
	public synchronized byte[] FindClassFromCache(URL url, String name)
	        throws FileNotFoundException, JarVerifyException
	{
		return FindResourceFromCache(url, name);
	}

	/**
	 * Prefixes the name with the locator's path segments, keeping the name as given if the locator
	 * is invalid, then loads the jar if needed. Bytes are returned when the caller is not a signed
	 * app, the jar is verified, or the jar is unsigned and the name is an image or PCM file;
	 * otherwise null. Example: a signed app reading logo.png from an unsigned, unverified jar gets
	 * bytes, but Main.class gives null.
	 */
	public synchronized byte[] FindResourceFromCache(URL url, String name)
	        throws FileNotFoundException, JarVerifyException
	{
		BDJarCache cache;
		String actualPath = null;
		try
		{
			BDLocator integralUrl = new BDLocator(url.toString());
			actualPath = integralUrl.getPathSegments();
			if (actualPath != null)
			{
				name = actualPath + File.separator + name;
			}
		}
		catch (InvalidLocatorException e1)
		{
			Logger.debug("--BD PLATFORM--CacheManager:getCache() throw a exception since"+actualPath+"is a invalid locator",e1);
		}
		cache = getCache(url, true);
		if (cache != null && !isSignedApplication())
		{
			return cache.getResource(name);
		}
		else if (cache != null && cache.getVerified())
		{
			return cache.getResource(name);
		}
		else if (cache != null && !cache.getSigned())
		{
			if (noNeedVerified(name))
			{
				return cache.getResource(name);
			}
		}
		return null;
	}

	public synchronized X509Certificate[][] getSigners(URL url)
	{
		// Always an empty 0-by-0 array, whatever the URL.
		return new X509Certificate[0][0];
	}

	/**
	 * Loads the jar if needed; a JarVerifyException is logged and, since cache stays null, ends in
	 * FileNotFoundException.
	 */
	public synchronized X509Certificate[] getCertificates(URL url)
	        throws FileNotFoundException
	{
		BDJarCache cache = null;
		try
		{
			cache = getCache(url, true);
		}
		catch (JarVerifyException e1)
		{
			Logger.warn("--BD PLATFORM--CacheManager:getCertificates() throw a exception", e1);
		}

		if (cache != null)
		{
			return cache.getCertificates();
		}
		throw new FileNotFoundException("" + url + " Not Found in Cache");
	}

	/**
	 * Tries each URL in order and returns the first non-null resource, logging lookup errors and
	 * moving on. Returns null when none matches or the array is empty.
	 */
	public synchronized byte[] getPermissionFile(URL[] urls, String fileName)
	{
		byte[] data = null;

		for (int i = 0; i < urls.length; i++)
		{
			try
			{
				data = FindResourceFromCache(urls[i], fileName);
				if (data != null)
					return data;
			}
			catch (JarVerifyException e)
			{
				Logger.warn("--BD PLATFORM--CacheManager:getPermissionFile:",e);
			}
			catch (FileNotFoundException e)
			{
				Logger.warn("--BD PLATFORM--CacheManager:getPermissionFile:",e);
			}
		}

		return data;
	}

	/**
	 * A jar that is not cached counts as signed, and in isVerified as verified; neither method
	 * loads it.
	 */
	public synchronized boolean isSigned(URL url)
	{
		BDJarCache cache = getCache(url);
		if (cache == null)
		{
			return true;
		}
		return cache.getSigned();
	}

	public synchronized boolean isVerified(URL url)
	{
		BDJarCache cache = getCache(url);
		if (cache == null)
		{
			return true;
		}
		return cache.getVerified();
	}

	/**
	 * Loads the jar if needed and delegates the check; a verify failure ends in
	 * FileNotFoundException.
	 */
	public synchronized int checkDSMCCObject(URL url, String pathName)
	        throws FileNotFoundException
	{
		BDJarCache cache = null;
		try
		{
			cache = getCache(url, true);
		}
		catch (JarVerifyException e1)
		{
			Logger.warn("--BD PLATFORM--CacheManager:checkDSMCCObject() throw a exception", e1);
		}
		if (cache != null)
		{
			return cache.checkDSMCCObject(pathName);
		}
		throw new FileNotFoundException("" + url + " Not Found in Cache");
	}

	/**
	 * The metadata queries from here on share one pattern. Each looks the jar up without loading
	 * it, prefixes the path with the locator's path segments, and delegates to BDJarCache. Each
	 * throws FileNotFoundException when the jar is not cached.
	 */
	public synchronized String[] list(URL url, String dir)
	        throws FileNotFoundException
	{
		BDJarCache cache = getCache(url);
		if (cache != null)
		{
			String actualPath = null;
			try
			{
				BDLocator integralUrl = new BDLocator(url.toString());
				actualPath = integralUrl.getPathSegments();
				if (actualPath != null)
				{
					dir = actualPath + File.separator + dir;
				}
			}
			catch (InvalidLocatorException e1)
			{
				Logger.debug("--BD PLATFORM--list():",e1);
			}
			return cache.list(dir);
		}
		throw new FileNotFoundException("" + url + " Not Found in Cache");
	}

	public synchronized boolean exist(URL url, String dir)
	        throws FileNotFoundException
	{
		BDJarCache cache = getCache(url);
		if (cache != null)
		{
			String actualPath = null;
			try
			{
				BDLocator integralUrl = new BDLocator(url.toString());
				actualPath = integralUrl.getPathSegments();
				if (actualPath != null)
				{
					dir = actualPath + File.separator + dir;
				}
			}
			catch (InvalidLocatorException e)
			{
				Logger.debug("--BD PLATFORM--exist():",e);
			}
			
			return cache.exist(dir);
		}
		throw new FileNotFoundException("" + url + " Not Found in Cache");
	}
	
	public synchronized boolean isDirectory(URL url, String dir)
			throws FileNotFoundException
	{
		BDJarCache cache = getCache(url);
		if (cache != null)
		{
			String actualPath = null;
			try
			{
				BDLocator integralUrl = new BDLocator(url.toString());
				actualPath = integralUrl.getPathSegments();
				if(actualPath != null)
				{
					dir = actualPath + File.separator + dir;
				}
			}
			catch (InvalidLocatorException e1)
			{
				Logger.debug("--BD PLATFORM--isDirectory():",e1);
			}
			
			return  cache.isDirectory(dir);
		}
		throw new FileNotFoundException("" + url+ " Not Found in Cache");
	}

	public synchronized long getLastModifyTime(URL url, String dir) throws FileNotFoundException
	{
		BDJarCache cache = getCache(url);
		if (cache != null)
		{
			String actualPath = null;
			try
			{
				BDLocator integralUrl = new BDLocator(url.toString());
				actualPath = integralUrl.getPathSegments();
				if (actualPath != null)
				{
					dir = actualPath + File.separator + dir;
				}
			}
			catch (InvalidLocatorException e1)
			{
				Logger.error("--BD PLATFORM--getLastModifyTime():",e1);
			}
			return cache.getLastModifyTime(dir);
		}
		throw new FileNotFoundException("" + url+ " Not Found in Cache");
	}
	
	/**
	 * Disc, BDMV and title changes all empty the cache through clearCache; ShutDown does nothing.
	 */
	public void BDMVChange(ModuleEvent evt)
	{
		clearCache(DISC);
	}

	public synchronized void DiscChange(ModuleEvent evt)
	{
		clearCache(DISC);
	}

	public synchronized void TitleChange(ModuleEvent evt)
	{
		clearCache(TITLE);
	}

	public synchronized void ShutDown(ModuleEvent evt)
	{

	}

	public synchronized long getSize(URL url, String dir) throws FileNotFoundException 
	{
		BDJarCache cache = getCache(url);
		if (cache != null)
		{
			String actualPath = null;
			try
			{
				BDLocator integralUrl = new BDLocator(url.toString());
				actualPath = integralUrl.getPathSegments();
				if (actualPath != null)
				{
					dir = actualPath + File.separator + dir;
				}
			}
			catch (InvalidLocatorException e1)
			{
				Logger.error("--BD PLATFORM--getSize():",e1);
			}
			return cache.getSize(dir);
		}
		throw new FileNotFoundException(""+url+" Not Found in Cache");
	}

	/**
	 * True only when the context class loader is an IDVBClassLoader whose app context has an app
	 * ID in 0x4000..0x7fff inclusive. E.g. 0x4000 gives true; 0x3fff or no context gives false.
	 */
	boolean isSignedApplication()
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl instanceof IDVBClassLoader)
		{
			AppContext ac = ((IDVBClassLoader) cl).getAppContext();
			if (ac == null)
				return false;
			int id = ac.getAppID();
			if ((id >= 0x4000) && (id <= 0x7fff))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Case-insensitive extension test; matching files are served from unsigned jars even to signed
	 * apps.
	 */
	private boolean noNeedVerified(String filename)
	{
		String lowercaseFilename = filename.toLowerCase();
		return (lowercaseFilename.endsWith(".png")
		        || lowercaseFilename.endsWith(".jpg") 
		        || lowercaseFilename.endsWith(".gif") 
		        || lowercaseFilename.endsWith(".jpeg")
		        || lowercaseFilename.endsWith(".pcm") 
		        || lowercaseFilename.endsWith(".lpcm"));
	}
}
