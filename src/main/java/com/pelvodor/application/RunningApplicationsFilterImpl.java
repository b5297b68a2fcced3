package com.pelvodor.application;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabaseFilter;

/**
 * 
 * 类说明：   An application database filter for running applications
 * 
 */
public class RunningApplicationsFilterImpl extends AppsDatabaseFilter {

	/**
	 * This class, and classes derived from it, may be used for 
	 * filtering out AppsDatabase entries. For example, it could 
	 * be used to pass to the AppsDatabase.getAppAttributes method 
	 * or the AppsDatabase.getAppIDs method. 
	 * 
	 * 接受所有应用，始终返回 true
	 */
	public boolean accept(AppID appID) {
		// AppsDatabaseImpl checks running status itself before calling accept, so this filter adds
		// no condition.
		return true;
	}

}
