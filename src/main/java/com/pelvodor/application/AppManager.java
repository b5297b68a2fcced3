/*
 * A single shared instance listens for application database and module events, keeps the list of
 * running application proxies, and starts or stops xlets in response. newDatabase starts each
 * AUTOSTART entry that checkRunning reports as not running. Title, disc, BDMV and shutdown events
 * stop selected running proxies by handing an XletKiller to the shared Worker. The running list is
 * static and guarded by lock. Event handlers loop over a clone taken under that lock, so changes
 * to the list while proxies stop do not affect the loop.
 */
package com.pelvodor.application;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.bdjm.ModuleEvent;
import com.pelvodor.bdjm.ModuleEventListener;
import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.microlog.Logger;

import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;

import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

public class AppManager implements AppsDatabaseEventListener, ModuleEventListener {
	
	/**
	 * Shared by stopAppProxy, syncExecute and asyncExecute; stop() destroys it, and being static
	 * it is not recreated afterwards.
	 */
	static Worker worker = new Worker("worker thread For AppManager");
	private AppsDatabaseImpl appDB = null;
	private static AppManager appManager = null;
	private static ArrayList runningAppProxy = new ArrayList();
	/**
	 * lock guards runningAppProxy in add, remove, checkRunning and the getters.
	 */
	private byte [] lock = new byte[0];
	static boolean tckRunning = false;
	static ThreadGroup systemThreadGroup = null;
	/**
	 * A null proxy is ignored; a proxy already present is logged but added again, so it can appear
	 * more than once.
	 */
	void addRunningAppProxy(AppProxyImpl proxy){
		synchronized(lock){
			if(proxy != null){
				if(runningAppProxy.contains(proxy)){
					Logger.debug(this.getClass() + ">>> the proxy already in running queue");
				}
				runningAppProxy.add(proxy);
			}
		}
	}
	/**
	 * ArrayList.remove(Object) drops only the first equal entry; a proxy not in the list is logged
	 * and the list stays unchanged.
	 */
	void removeRunningAppProxy(AppProxyImpl proxy){
		synchronized(lock){
			if(proxy != null){
				if(!runningAppProxy.contains(proxy)){
					Logger.debug(this.getClass() + ">>> the proxy not in running queue");
				}
				runningAppProxy.remove(proxy);
				}
		}
	}
	
	/**
	 * If no database is available, the listener is not registered and appDB stays null, so
	 * newDatabase does nothing.
	 */
	private AppManager(){
		appDB = (AppsDatabaseImpl)AppsDatabase.getAppsDatabase();
		if (appDB != null) {
			appDB.addListener(this);
		}
	}
	
	public static  ThreadGroup getSystemThreadGroup() {
        if (systemThreadGroup == null) {
            getInstance();
        }
        return systemThreadGroup;
    }

	
	public void stop(){
		worker.destroy();
	}
	
	static {
        // Captures the thread group of the thread that loads this class; createSystemThread places
        // every thread it makes in this group.
        systemThreadGroup = Thread.currentThread().getThreadGroup();
    }
	
	public Thread createSystemThread(final Runnable r,final String name){
		
		// Runs in a privileged block so the caller's permissions do not limit creating a thread in
		// the system group; the thread is returned unstarted.
		return (Thread)AccessController.doPrivileged(new PrivilegedAction() {
	           public Object run() {                  
	                   return new Thread(systemThreadGroup, r, name);
	           }
		});
		
	}
	
	public static AppManager getInstance(){
		if(null == appManager){
			appManager = new AppManager();
		}
		return appManager;
	}
	
	/**
	 * Once tckRunning is set, every proxy counts as running. Before that, while the module reports
	 * a TCK run, none does. Otherwise membership is tested with equals against the running list.
	 */
	boolean checkRunning(AppProxyImpl proxy){		//checks whether the app has been started or not
		if(tckRunning)
			return true;
		else if(BDJModule.getInstance().isRunTCK() > 0){
			return false;
		}
		else{
			synchronized(lock){
				for(int i= 0; i < runningAppProxy.size(); i++){
					AppProxyImpl tmp = (AppProxyImpl)runningAppProxy.get(i);
					if(tmp.equals(proxy))
						return true;
				}
				return false;
			}
		}
	}
	
	/**
	 * The enumeration is copied first, then entries are examined in order. During a TCK run, the
	 * first AUTOSTART proxy is started and sets tckRunning, so checkRunning returns true and later
	 * AUTOSTART entries in the same pass are skipped.
	 */
	public void newDatabase(AppsDatabaseEvent databaseEvent) {
		if (appDB != null) {
			Enumeration appEnum = appDB.getAppAttributes();
			ArrayList appList = new ArrayList();
			if (appEnum != null) {
				while(appEnum.hasMoreElements()) {					
					appList.add((AppAttributesImpl)appEnum.nextElement());
					
				}
			}
			
			for(int i = 0; i < appList.size(); i++){
				AppAttributesImpl appAttr = (AppAttributesImpl)appList.get(i);
				if (appAttr == null || appAttr.getControlcode() != AppAttributesImpl.AUTOSTART)
					continue;
				else{
					AppProxyImpl proxy = (AppProxyImpl)appDB.getAppProxy(appAttr.getIdentifier());
					if(!checkRunning(proxy)){						

						proxy.startXlet();
						if(BDJModule.getInstance().isRunTCK() > 0){	
							tckRunning = true;
						}
					}
				}				
			}
		}
	}

	public void entryAdded(AppsDatabaseEvent databaseEvent) {
	}

	public void entryRemoved(AppsDatabaseEvent databaseEvent) {
	}

	public void entryChanged(AppsDatabaseEvent databaseEvent) {
	}

	/**
	 * Stops only title-bound proxies, where the low two bits of binding are both set, and only
	 * when the event asks for an application restart.
	 */
	public void TitleChange(ModuleEvent event) {
		if(tckRunning) return;		//while running tck, do not stop any xlet
		ArrayList list = getRunningAppProxy();
			
		if (event.getIsAppRestart()) {
			Logger.debug("AppManager will stop all title bound application(xlet)");
			
			for (int i = 0; i < list.size(); i++) {
				AppProxyImpl proxy = (AppProxyImpl)list.get(i);

				if (proxy.getAttributes().isTitleBound())
					stopAppProxy(proxy);
			}
		} else {
			Logger.debug("AppManager won't stop all title bound application(xlet),because of appRestart = false");
		}

	}

	public void ShutDown(ModuleEvent event) {		
		ArrayList list = getRunningAppProxy();
		for (int i = 0; i < list.size(); i++) {
			stopAppProxy((AppProxyImpl)list.get(i));
		}

	}

	public void DiscChange(ModuleEvent event) {
		ArrayList list = getRunningAppProxy();

		for (int i = 0; i < list.size(); i++) {
			AppProxyImpl proxy = (AppProxyImpl)list.get(i);
			if (proxy.getAttributes().isDiscBound()) {
				stopAppProxy(proxy);
			}
		}
	}

	/**
	 * Builds a new list under the lock, so callers can keep it after the lock is released.
	 */
	public ArrayList getRunningAppAttributes(){		//return the attributes of the running xlets
		synchronized(lock){
			ArrayList list = new ArrayList();
			for(int i = 0; i < runningAppProxy.size(); i++){
				AppProxyImpl proxy = (AppProxyImpl)runningAppProxy.get(i);
				list.add(proxy.getAttributes());
			}
			return list;
		}
	}
	
	public ArrayList getRunningAppProxy(){
		synchronized(lock){
			return (ArrayList)runningAppProxy.clone();		//return the clone
		}
	}
	
	/**
	 * Stops proxies that are not title bound and that the given table does not list; a null table
	 * stops nothing.
	 */
	public void HandleTitleUnbound(TableInfoForOutside eitTable) {
		ArrayList list = getRunningAppProxy();
		int killCount = 0;
		
		if (eitTable != null) {
			for (int i = 0; i < list.size(); i++) {
				AppProxyImpl proxy = (AppProxyImpl)list.get(i);
				
				if (!proxy.getAttributes().isTitleBound()) {					
					if(!eitTable.HasThisApplication(proxy.getIdentifier()))	{
						stopAppProxy(proxy);
					}
				}
			}
			
		}
	}

	public void BDMVChange(ModuleEvent event) {
		ArrayList list = getRunningAppProxy();

		for (int i = 0; i < list.size(); i++) {
			stopAppProxy((AppProxyImpl)list.get(i));
		}		
	}
	
	/**
	 * Each proxy is stopped through its own XletKiller on the worker; a RemoteException is only
	 * logged, and the stop is not retried.
	 */
	void stopAppProxy(AppProxyImpl proxy) {	
		
		try {
			worker.syncExecute(new XletKiller(proxy));
		} catch (RemoteException e) {
			Logger.debug("--BD PLATFORM--stopAppProxy:",e);
		}
	}
	
	public void syncExecute(Runnable runnable){
		try {
			worker.syncExecute(runnable);
		} catch (RemoteException e) {
		e.printStackTrace();
		}
	}
	public void asyncExecute(Runnable runnable){
		try {
			worker.asyncExecute(runnable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
