package com.pelvodor.application;

/**
 * Implemented by the class loader of an application (org.dvb.lang.DVBClassLoaderImpl).
 */
public interface IDVBClassLoader {

	/** The context of the application whose classes this loader defines, or null. */
	AppContext getAppContext();
}
