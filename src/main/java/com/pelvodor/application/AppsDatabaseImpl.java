/*
 * Holds the application database built from an XML tree. UpdateDatabase takes the lock, and
 * createDatabase empties the attribute and proxy vectors and refills them with one
 * AppAttributesImpl and one proxy per Application entry under the first AMT element. launchEvent
 * then tells every registered listener. Per-ID and filtered lookups scan the same vectors under
 * the same lock. Proxies of applications that AppManager reports as running are reused rather than
 * recreated, so a rebuild keeps their live state. Icons are kept only when their image files are
 * found in the disc cache.
 */
package com.pelvodor.application;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.bdxml.XmlHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;
import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppIcon;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;
import org.dvb.application.AppsDatabaseFilter;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.application.RunningApplicationsFilter;

/**
 * 
 * 类说明：   An application database implementation
 * 
 */
public class AppsDatabaseImpl extends AppsDatabase {

	/**
	 * Monitor for rebuilds and locked lookups; a zero-length array is enough because only its
	 * identity is used.
	 */
	private byte[] lock = new byte[0];

	/**
	 * Static, so every instance shares it, and each constructor call replaces it with a new empty
	 * Vector; entries built before a later construction are no longer seen.
	 */
	private  static Vector appAttributesVec ; 
	
	/**
	 * Snapshot of AppManager's running attributes, taken at the start of each rebuild and replaced
	 * by every IsRunningApp call.
	 */
	private  static ArrayList runningAppAttributes=null;
	
	/**
	 * Snapshot of AppManager's running proxies taken at the start of each rebuild;
	 * getRunningAppProxy searches it to reuse live proxies.
	 */
	private  static ArrayList runningAppProxy=null;

	/**
	 * Rebuilds and then fires one event with a null AppID while holding the lock, so lookups never
	 * see a half-filled database; listeners also run under the lock, so a listener that blocks
	 * also blocks every locked lookup.
	 */
	public void UpdateDatabase(IXMLElement rootNode, byte flag) {
		synchronized (lock) {
			// 根据XML创建数据库
			createDatabase(rootNode);
			AppsDatabaseEvent event = new AppsDatabaseEvent(0, null, this);
			launchEvent(event, flag);
		}
	}

	/**
	 * Maps flag to a callback: 0 newDatabase, 1 entryChanged, 2 entryAdded, 3 entryRemoved; any
	 * other value reaches no listener. Listeners are called in list order on the calling thread.
	 */
	public void launchEvent(AppsDatabaseEvent event,byte flag) {
		AppsDatabaseEventListener listener;
		for (int i = 0; i < appsDatabaseEventListenersVec.size(); i++) {
			listener = (AppsDatabaseEventListener) appsDatabaseEventListenersVec
					.get(i);
			switch (flag) {
			case 0:
				listener.newDatabase(event);
				break;
			case 1:
				listener.entryChanged(event);
				break;
			case 2:
				listener.entryAdded(event);
				break;
			case 3:
				listener.entryRemoved(event);
				break;
			default:
				break;
			}
		}
	}
	public  AppsDatabaseImpl() {
		appAttributesVec = new Vector();
	}
	
	/**
	 * 解析XML, 初始化数据库内容
	 * @param rootNode 包含AMT的根节点
	 */
	private void createDatabase(IXMLElement rootNode) {
		// clean buffer
		CleanBuffer();
		// Running lists are captured before the null check, so even an empty rebuild refreshes
		// them.
		runningAppProxy = AppManager.getInstance().getRunningAppProxy();
		runningAppAttributes = AppManager.getInstance().getRunningAppAttributes();
		// A null root leaves the database empty after the clean above.
		if(rootNode==null)
			return;
		// Only the first AMT child is read; with none, elementAt(0) throws
		// ArrayIndexOutOfBoundsException.
		IXMLElement amtNode = (IXMLElement) XmlHelper.getChildrenNamed(rootNode, "AMT").elementAt(0);
		// Each Application entry of the AMT represents an application.
		Vector appEntryVec = XmlHelper.getChildrenNamed(amtNode, "Application");
		for(int k=0; k<appEntryVec.size(); k++) {
			IXMLElement appEntryNode = (IXMLElement) appEntryVec.elementAt(k);
			IXMLElement appDescriptNode = (IXMLElement) XmlHelper.getChildrenNamed(appEntryNode, "AppDescript").elementAt(0);
			int oid = XmlHelper.getAttributeInt(appEntryNode, "orgID");
			int aid = XmlHelper.getAttributeInt(appEntryNode, "AppID");
			AppID appID = new AppID (oid, aid);
			// create and fill a structure for an AppAttributeImpl
			AppAttributesImpl attr = null;
			Vector appNameVec = XmlHelper.getChildrenNamed(appDescriptNode, "AppName");
			// Each row holds a language code and a name, in document order.
			String[][] apps = new String[appNameVec.size()][2];
			for(int j=0; j<appNameVec.size(); j++) {
				IXMLElement appNode = (IXMLElement)appNameVec.elementAt(j);
				apps[j][0] = XmlHelper.getAttribute(appNode, "AppLanguageCode");
				apps[j][1] = XmlHelper.getAttribute(appNode, "ApplicationName");
			}
			// The first AppName's ApplicationName becomes the default name; with no AppName or a
			// null name the default is the empty string.
			if(appNameVec.size()>0 && apps!=null && apps[0][1]!=null)
				attr = new AppAttributesImpl(appID, apps[0][1]);
			else
				attr = new AppAttributesImpl(appID, "");
			attr.setNames(apps);					
			attr.setControlcode(XmlHelper.getAttributeInt(appEntryNode, "AppConCode"));
			attr.setPriority(XmlHelper.getAttributeInt(appDescriptNode, "AppPriority"));
			attr.setBinding((byte)XmlHelper.getAttributeInt(appDescriptNode, "AppBinding"));
			attr.setClasspath(XmlHelper.getAttribute(appDescriptNode, "BaseDirectory"));
			attr.setInitialClass(XmlHelper.getAttribute(appDescriptNode, "InitClassName"));
			int vis = XmlHelper.getAttributeInt(appDescriptNode, "Visibility");
			// A Visibility of 3 is stored as 1; other values are stored as read.
			if(3 == vis) {
				vis = 1;
			}
			attr.setVisibility(vis);
			String clpath = XmlHelper.getAttribute(appDescriptNode, "ClasspathExtension");
			String [] clpaths = XmlHelper.SplitByFlag(clpath, ";");
			// A null split result becomes an empty array, so the attribute never holds null here.
			if(clpaths==null) { 
				clpaths = new String[0];
			}
			attr.setClasspathExtension(clpaths);
			IXMLElement appIconNode = (IXMLElement) XmlHelper.getChildrenNamed(appDescriptNode, "AppIcon").elementAt(0);
			int fl = XmlHelper.getAttributeInt(appIconNode, "AppIconFlag");		
			String loc = XmlHelper.getAttribute(appIconNode, "AppIconLocator");
			// "bd://JAR:" + ClassPath + "/" + Locator
			String str = "bd://JAR:" + attr.getClasspath() + "/" + loc;
			AppIcon icon = null;
			icon = new AppIconImpl(str, loc, fl);
			// isAppIconInStream returns null when a lookup fails, so the attribute may hold a null
			// icon.
			icon = isAppIconInStream(icon);
			attr.setAppIcon(icon);
			// AppProfile
			Vector appProfileVec = XmlHelper.getChildrenNamed(appDescriptNode, "AppProfile");
			Map proVerHashMap = new HashMap();
			for(int i2=0; i2<appProfileVec.size(); i2++ ) {
				IXMLElement nd = (IXMLElement) appProfileVec.elementAt(i2);
				String profile = XmlHelper.getAttribute(nd, "AppProfile");
				int [] version = new int[3];
				version[0] = XmlHelper.getAttributeInt(nd, "VersionMajor");	
				version[1] = XmlHelper.getAttributeInt(nd, "VersionMinor");
				version[2] = XmlHelper.getAttributeInt(nd, "VersionMicro");
				// Keys are the profile parsed as an Integer, so a non-numeric profile throws
				// NumberFormatException out of the rebuild; a repeated profile keeps the last
				// version triple.
				proVerHashMap.put(Integer.valueOf(profile), version);
			}
			attr.setproVerHashMap(proVerHashMap);
			// Parameters
			Vector paraVec = XmlHelper.getChildrenNamed(appDescriptNode, "Parameters");
			// Only the first Parameters element is used; without one the parameter list is empty.
			IXMLElement para = paraVec.size()>0 ? (IXMLElement) paraVec.elementAt(0) : null;
			String paraStr = para==null ? null : XmlHelper.getAttribute(para, "Parameter");
			String[] paras = paraStr==null ? new String[0] : XmlHelper.SplitByFlag(paraStr, ";");
			// A last element made of a single space becomes an empty string, keeping the slot.
			if(paras.length>0 && paras[paras.length-1].equals(" ")) {
				paras[paras.length-1] = "";
			}
			attr.setParameters(paras);
			appAttributesVec.add(attr);
			// create and fill a structure for an AppProxyImpl, unless the application is running
			AppProxyImpl appProxy = (AppProxyImpl) getRunningAppProxy(appID);
			if (appProxy == null)
				appProxy = new AppProxyImpl(attr);
			appProxysVec.add(appProxy);
		}
	}
	
	
	/**
	 * Retrieves the AppAttribute object corresponding to
	 * the application with the specified application identifier, 
	 * or null if no such object exists in the application database. 
	 */
	public  AppAttributes getAppAttributes(AppID appID) {
		synchronized (lock) {
			// Stops at the first entry whose identifier equals appID; returns null when none
			// matches.
			AppAttributes attr = null;
			Enumeration emu = appAttributesVec.elements();
			while (attr == null & emu.hasMoreElements()) {
				AppAttributes temp = (AppAttributes) emu.nextElement();
				if (temp.getIdentifier().equals(appID))
					attr = temp;
			}
			return attr;
		}
	}
	

	/**
	 * 获得符合应用过滤条件的数据库条目的属性列表。
	 */

		public Enumeration getAppAttributes(AppsDatabaseFilter filter) {
		synchronized (lock) {
	
			Vector vector = new Vector();
	
			// Only the two standard filter types are handled; any other filter, or null, yields an
			// empty enumeration.
			if (filter instanceof CurrentServiceFilter) {
				// 构造一个包括当前频道所有应用属性的Vector
				for(int i=0; i<appAttributesVec.size(); i++ ) {
					AppAttributesImpl temp = (AppAttributesImpl) appAttributesVec.get(i);
					if (filter.accept(temp.getIdentifier())) {
						vector.add(temp);
					}
				}

	
			} else if (filter instanceof RunningApplicationsFilter) {
				// 构造一个包括所有正在运行应用的属性的Vector
				for(int i=0; i<appAttributesVec.size(); i++ ) {
					AppAttributesImpl temp = (AppAttributesImpl) appAttributesVec.get(i);
					// An entry passes only if it is in AppManager's running list, re-read on each
					// IsRunningApp call, and the filter accepts it.
					if (IsRunningApp(temp.getIdentifier())&&filter.accept(temp.getIdentifier())) {
						vector.add(temp);
					}
				}
			}
	
			// The enumeration walks a fresh Vector, so a later rebuild does not change it.
			return vector.elements();
	
		}
	
	}

	/**
	 * 
	 * 获得符合应用过滤条件的数据库条目的应用标识列表
	 */
	
	public Enumeration getAppIDs(AppsDatabaseFilter filter) {
	synchronized (lock) {
	
			Vector vector = new Vector();
	
			// Same selection as the filtered getAppAttributes, but it collects identifiers.
			if (filter instanceof CurrentServiceFilter) {
				// 构造一个包括当前频道所有应用标识的Vector
				for(int i=0; i<appAttributesVec.size(); i++ ) {
					AppAttributesImpl temp = (AppAttributesImpl) appAttributesVec.get(i);
					if (filter.accept(temp.getIdentifier())) {
						vector.add(temp.getIdentifier());
					}
				}

	
			} else if (filter instanceof RunningApplicationsFilter) {
				// 构造一个包括所有正在运行应用的标识的Vector
				for(int i=0; i<appAttributesVec.size(); i++ ) {
					AppAttributesImpl temp = (AppAttributesImpl) appAttributesVec.get(i);
					if (IsRunningApp(temp.getIdentifier())&&filter.accept(temp.getIdentifier())) {
						vector.add(temp.getIdentifier());
					}
				}
			}
	
		return vector.elements();
	
		}
	
	}

	
	/**
	 * 获得对应于特定应用表示的数据库条目的代理
	 */
	public AppProxy getAppProxy(AppID appID) {
		// A null appID returns null without taking the lock.
		if(appID==null)
			return null;
		synchronized (lock) {
			AppProxyImpl proxy = null;
			Enumeration emu = appProxysVec.elements();
			while (proxy == null && emu.hasMoreElements()) {
				AppProxyImpl temp = (AppProxyImpl) emu.nextElement();
				if (temp.getIdentifier().equals(appID))
					proxy = temp;
			}
			return proxy;
		}
	}

	/**
	 * Searches the last snapshot, not AppManager's current list; returns null when there is no
	 * snapshot or no match.
	 */
	private AppProxy getRunningAppProxy(AppID appID) {
		 if(runningAppProxy==null)
		  return null;
		 AppProxyImpl appProxy = null;
		 for (int i = 0; i < runningAppProxy.size(); i++) {
			  appProxy = (AppProxyImpl) runningAppProxy.get(i);
		   if (appProxy != null && appProxy.getIdentifier().equals(appID)) {
		    return appProxy;
		   }
		  }
		 return null;
	}
	
	private AppAttributes getRunningAppAttr(AppID appID) {
		 if(runningAppAttributes==null)
		  return null;
		 AppAttributesImpl appAttr = null;
		 for (int i = 0; i < runningAppAttributes.size(); i++) {
			  appAttr = (AppAttributesImpl) runningAppAttributes.get(i);
		   if (appAttr != null && appAttr.getIdentifier().equals(appID)) {
		    return appAttr;
		   }
		  }
		 return null;
	}
	
	/**
	    * 清空appAttributesVec和appProxysVec的操作，
	    * 目的是为了在UpDating 数据库之前，清除以前的数据库内容，以免保留的错误的过时的数据库。
	    * 此操作会在 createDatabase() 开始时被调用。
	    */
	public void CleanBuffer() {
		// Empties both vectors in place, so anyone holding them sees the same, now empty, objects.
		appAttributesVec.removeAll(appAttributesVec);
		appProxysVec.removeAll(appProxysVec);
	}
	
	/**
	   * 一种判读是否为正在运行应用的私有操作，
	   * 目的是为了在调用 getAppAttributes(AppsDatabaseFilter filter) 时作匹配，得到正常和正确的Enumeration
	   */ 
	private boolean IsRunningApp(AppID appID)
	{
		if(appID!=null)
		{
		     // Replaces the shared snapshot on each call, which also changes what
		     // getRunningAppAttr sees.
		     runningAppAttributes=AppManager.getInstance().getRunningAppAttributes();
		     int i=0;
		    while(i<runningAppAttributes.size()){
		     AppAttributesImpl Aimpl=(AppAttributesImpl)runningAppAttributes.get(i);
		     if(Aimpl.getIdentifier().equals(appID)) {
		      return true;
		     }
		     i++;
		    }
		}
		return false;
	}
	public  Enumeration getAppAttributes() {
		// Enumerates the live vector without the lock, so a concurrent rebuild can change what it
		// yields.
		return appAttributesVec.elements();
	}

	public  Enumeration getAppIDs() {
		// Copies identifiers into a new Vector, without taking the lock.
		Vector tempV = new Vector();
		for(int i=0; i<appAttributesVec.size(); i++ ) {
			AppAttributesImpl temp = (AppAttributesImpl) appAttributesVec.get(i);
			tempV.add(temp.getIdentifier());
		}
		return tempV.elements();
	}
	
	
	private AppIcon isAppIconInStream(AppIcon icon) {
		BDJCacheManager bdrci = null;
		BDLocator locator = null;
		BitSet flag = null;
		String ast = null;
		try {
			// Keeps the icon only if, for each set bit in its flags, a lookup of relativePath +
			// "/dvb.icon." + four hex digits succeeds in the current disc's cache; any exception
			// returns null.
			locator = (BDLocator) icon.getLocator();
			DiscManager dmgr = DiscManager.getDiscManager();
			String volId = dmgr.getCurrentDisc().getId();
			flag = icon.getIconFlags();
			bdrci = BDJCacheManager.getInstance(volId);
			String rp = ((AppIconImpl) icon).getRelativePath();
			BDLocator xlocator = null;
			try {
				 // The lookup locator keeps only the icon locator's JAR file id; an invalid one
				 // drops the icon.
				 xlocator = new BDLocator(null, -1, locator.getJarFileId(),  -1);
				 ast = "/dvb.icon.";
				} catch (InvalidLocatorException e) {				
					return null;
				}		
			for (int i = 0; i < flag.length(); i++) {
				if (flag.get(i)) {
					String expathxlocator = xlocator.toExternalForm();
					// Example: bit 3 gives 1<<3 = 8, hex "8", padded to "0008", so the path ends
					// in "/dvb.icon.0008".
					int fl= 1 << i;
					String stFlag = Integer.toHexString(fl);
					// 图标标志补足为四位十六进制
					for (int j = stFlag.length(); j < 4; j++) {
					stFlag = '0' + stFlag;
					}
					try {
						// Only whether this call throws matters; its return value is ignored.
						bdrci.FindResourceFromCache(new URL(expathxlocator), rp+ast+stFlag);
					} catch (Exception e) {
						return null;
					}					
				}				
			}
		}catch (Exception e) {
			// Any other failure in the disc or cache lookups is logged and drops the icon.
			Logger.warn("--BD PLATFORM--AppIcon is not in Stream");
			return null;
		}
		return icon;
		
	}
}
