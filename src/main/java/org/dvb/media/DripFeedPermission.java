/*
 * BasicPermission subclass whose implies check defers entirely to BasicPermission's own name
 * matching.
 */
package org.dvb.media;

import java.security.BasicPermission;
import java.security.Permission;

public class DripFeedPermission extends BasicPermission {

	public DripFeedPermission(String name) {
		super(new String("*"));
	}

	public DripFeedPermission(String name, String actions) {
		super("*", actions);
	}

	public boolean implies(Permission permission) {
		return super.implies(permission);
	}

}
