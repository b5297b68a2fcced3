package org.dvb.net.rc;

import java.security.BasicPermission;

/**
 * Permission to use the return channel: "target:&lt;number&gt;", "target:default" or
 * "getCurrentTarget".
 */
public class RCPermission extends BasicPermission {

	public RCPermission(String name) {
		super(name);
	}
}
