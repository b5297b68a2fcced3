package org.dvb.lang;

import com.pelvodor.application.AppContext;
import com.pelvodor.application.AppContextImpl;
import com.pelvodor.application.IDVBClassLoader;
import com.pelvodor.microlog.Logger;
import com.pelvodor.security.permission.AppCodeSource;
import com.pelvodor.security.permission.PermissionManager;
import com.pelvodor.util.bdxml.Constants;
import com.pelvodor.vfs.ICacheManager;
import com.pelvodor.vfs.JarVerifyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilePermission;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;
import java.util.PropertyPermission;

import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContextPermission;

import org.davic.net.Locator;
import org.dvb.application.AppID;

/**
 * The xlet class loader. The parent (the platform's loader) is asked first, then the JARs of the
 * class path, read from the application's JAR cache. The classes are defined with a code source
 * equal to the one PermissionManager registered the application's grant under, so the policy
 * finds that grant.
 */
public class DVBClassLoaderImpl extends DVBClassLoader implements IDVBClassLoader {

	/** System properties every application may read. */
	private static final String[] READABLE_PROPERTIES = { "java.version", "java.vendor", "java.vendor.url",
			"java.class.version", "os.name", "os.version", "os.arch", "file.separator", "path.separator",
			"line.separator", "dvb.*", "mhp.*", "havi.*", "bluray.*" };

	private AppContextImpl appContext;
	private AppID appID;
	private String discID;
	private CodeSource codeSource;

	DVBClassLoaderImpl(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void setAppContext(AppContextImpl appContext) {
		this.appContext = appContext;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public void setApplicationID(AppID appID) {
		this.appID = appID;
	}

	/** The disc of the application, whose PermissionManager holds its grant. */
	public void setDiscID(String discID) {
		this.discID = discID;
	}

	/**
	 * Releases the application: afterwards the loader finds no more classes or resources.
	 */
	public synchronized void clean() {
		appContext = null;
		appID = null;
		discID = null;
		codeSource = null;
	}

	protected synchronized Class findClass(String name) throws ClassNotFoundException {
		String file = name.replace('.', '/') + ".class";
		for (int i = 0; i < urls.length; i++) {
			byte[] b = read(urls[i], file, true);
			if (b != null)
				return defineClass(name, b, 0, b.length, codeSource());
		}
		throw new ClassNotFoundException(name);
	}

	/**
	 * Returns the "bd://JAR:" URL of the resource in the first JAR of the class path that holds it.
	 */
	protected synchronized URL findResource(String name) {
		for (int i = 0; i < urls.length; i++) {
			if (read(urls[i], name, false) != null) {
				try {
					return new URL(urls[i] + "/" + name);
				} catch (MalformedURLException e) {
					Logger.warn("--BD PLATFORM--DVBClassLoaderImpl: " + name, e);
				}
			}
		}
		return null;
	}

	/**
	 * The rights of every application, beyond what the policy grants: reading the standard and
	 * platform properties, the files of the virtual file system and those of the JAR mount root.
	 */
	protected PermissionCollection getPermissions(CodeSource cs) {
		PermissionCollection perms = super.getPermissions(cs);
		for (int i = 0; i < READABLE_PROPERTIES.length; i++)
			perms.add(new PropertyPermission(READABLE_PROPERTIES[i], "read"));
		String vfsRoot = (String) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("bluray.vfs.root");
			}
		});
		if (vfsRoot != null)
			perms.add(new FilePermission(vfsRoot + File.separator + "-", "read"));
		if (Constants.VitualPath != null)
			perms.add(new FilePermission(Constants.VitualPath + "-", "read"));
		// Every application may use, and select titles in, the title context it runs in.
		perms.add(new SelectPermission(new Locator("*"), "own"));
		perms.add(new ServiceContextPermission("access", "own"));
		perms.add(new ServiceContextPermission("getServiceContentHandlers", "own"));
		return perms;
	}

	/** The entry of the JAR, or null when the JAR is not cached, lacks it or fails verification. */
	private byte[] read(URL jar, String entry, boolean isClass) {
		if (appContext == null)
			return null;
		try {
			return isClass ? cache().FindClassFromCache(jar, entry) : cache().FindResourceFromCache(jar, entry);
		} catch (FileNotFoundException e) {
			return null;
		} catch (JarVerifyException e) {
			Logger.warn("--BD PLATFORM--DVBClassLoaderImpl: " + jar + " " + entry, e);
			return null;
		}
	}

	/** The JAR cache of the application's disc. */
	private ICacheManager cache() {
		return appContext.getCacheManager();
	}

	private CodeSource codeSource() {
		if (codeSource == null) {
			Certificate[] signers = null;
			try {
				signers = cache().getCertificates(urls[0]);
			} catch (FileNotFoundException e) {
				Logger.warn("--BD PLATFORM--DVBClassLoaderImpl: no certificates for " + urls[0], e);
			}
			codeSource = new AppCodeSource(appID, urls[0], urls, signers,
					PermissionManager.getInstance(discID).getAppCredentials(appID));
		}
		return codeSource;
	}
}
