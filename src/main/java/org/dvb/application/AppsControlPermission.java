package org.dvb.application;

import java.security.BasicPermission;

/**
 * Permission to control the lifecycle of other applications through their AppProxy. Its name is
 * always "*"; the name and actions given to the constructor are ignored.
 */
public final class AppsControlPermission extends BasicPermission {

	public AppsControlPermission() {
		super("*");
	}

	public AppsControlPermission(String name, String actions) {
		super("*");
	}
}
