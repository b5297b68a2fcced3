/*
 * BasicPermission that passes its name and actions straight to BasicPermission, which does the
 * matching.
 */
package org.dvb.net.ca;

import java.security.BasicPermission;

public class CAPermission extends BasicPermission {

	public CAPermission(String name) {
		super(name);
	}

	public CAPermission(String name, String actions) {
		super(name, actions);
	}

}
