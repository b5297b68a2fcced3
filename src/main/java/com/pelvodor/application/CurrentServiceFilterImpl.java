package com.pelvodor.application;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseFilter;

/**
 * 
 * 类说明：   An application database filter for the current service
 * 
 */
public class CurrentServiceFilterImpl extends AppsDatabaseFilter {

	/**
	 * This class, and classes derived from it, may be used for 
	 * filtering out AppsDatabase entries. For example, it could 
	 * be used to pass to the AppsDatabase.getAppAttributes method 
	 * or the AppsDatabase.getAppIDs method. 
	 * 
	 * Returns false if the application database has no proxy for the given appID.
	 */
	public boolean accept(AppID appID) {
		// Accepts only IDs the database holds a proxy for. The lookup takes the database lock,
		// which the filtered queries already hold, reentrantly.
		if(((AppsDatabaseImpl)AppsDatabase.getAppsDatabase()).getAppProxy(appID)==null)
			return false;
		else 
			return true;
	}

}
