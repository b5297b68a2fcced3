package com.pelvodor.application;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The execution context of a running application (see AppContextImpl), and the lookup of the
 * context of the application whose code is running.
 */
public abstract class AppContext {

	/**
	 * Reads the classes on the stack; never installed. Built once under doPrivileged, because
	 * creating a security manager is a checked operation.
	 */
	static final ClassContext csr = (ClassContext) AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
			return new ClassContext();
		}
	});

	public AppContext() {
	}

	/**
	 * Returns the context of the calling application: the one of the thread's context class loader
	 * when that is an application's loader (the xlet's threads), else the one of the nearest
	 * application class on the stack (xlet listeners called on platform threads), else null.
	 */
	public static AppContext getAppContext() {
		return (AppContext) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				if (cl instanceof IDVBClassLoader) {
					AppContext context = ((IDVBClassLoader) cl).getAppContext();
					if (context != null)
						return context;
				}
				Class[] stack = csr.getClassContext();
				for (int i = 0; i < stack.length; i++) {
					cl = stack[i].getClassLoader();
					if (cl instanceof IDVBClassLoader)
						return ((IDVBClassLoader) cl).getAppContext();
				}
				return null;
			}
		});
	}

	public abstract String getBaseDirectory();

	public abstract int getAppID();

	public abstract int getOrgID();

	public abstract void putAppLocalObject(Object key, Object value);

	public abstract Object getAppLocalObject(Object key);

	public abstract boolean isMarkDestroy();

	static class ClassContext extends SecurityManager {
		public Class[] getClassContext() {
			return super.getClassContext();
		}
	}
}
