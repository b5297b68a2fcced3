package org.dvb.lang;

import java.net.URL;
import java.security.SecureClassLoader;

/**
 * The class loader of an application: loads its classes and resources from the JARs of its
 * class path.
 */
public abstract class DVBClassLoader extends SecureClassLoader {

	/** The class path, searched in order after the parent. */
	final URL[] urls;

	public DVBClassLoader(URL[] urls, ClassLoader parent) {
		super(parent);
		this.urls = urls.clone();
	}

	/**
	 * Returns the platform's loader for an application with this class path.
	 */
	public static DVBClassLoader newInstance(URL[] urls, ClassLoader parent) {
		return new DVBClassLoaderImpl(urls, parent);
	}
}
