package com.pelvodor.security;

import com.pelvodor.application.AppContext;
import com.pelvodor.application.IDVBClassLoader;
import com.sun.media.util.MediaThread;

import java.security.Permission;

/**
 * The platform's security manager. A check made while an application class (one defined by an
 * application's class loader) is on the stack is decided by the installed policy, through the
 * access controller; any other check passes, so the platform runs unchecked, also before its
 * policy is installed.
 */
public class AppSecurityManager extends SecurityManager {

	/** Set while this thread reads the stack, so the checks that reading causes pass. */
	private final ThreadLocal busy = new ThreadLocal();

	public AppSecurityManager() {
	}

	public void checkPermission(Permission perm) {
		if (isApplicationOnStack())
			super.checkPermission(perm);
	}

	/**
	 * JMF names its own media threads while it builds a player, without a privileged block, also
	 * when an application asks for the player; only other threads are checked.
	 */
	public void checkAccess(Thread t) {
		if (!(t instanceof MediaThread))
			super.checkAccess(t);
	}

	/** The context of the calling application, as AppContext.getAppContext() finds it, or null. */
	public AppContext getAppContext() {
		return AppContext.getAppContext();
	}

	private boolean isApplicationOnStack() {
		if (busy.get() != null)
			return false;
		busy.set(Boolean.TRUE);
		try {
			Class[] stack = getClassContext();
			for (int i = 0; i < stack.length; i++) {
				if (stack[i].getClassLoader() instanceof IDVBClassLoader)
					return true;
			}
			return false;
		} finally {
			busy.remove();
		}
	}
}
