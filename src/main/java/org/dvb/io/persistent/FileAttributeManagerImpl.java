package org.dvb.io.persistent;

import com.pelvodor.security.FileAttributeManager;

import java.util.Enumeration;
import java.util.Hashtable;

import org.dvb.application.AppID;

/**
 * The platform's record of persistent files: their DVB attributes and owners, by absolute path,
 * and the names under which grantees of other applications' data areas see those files.
 */
public class FileAttributeManagerImpl extends FileAttributeManager {

	private final Hashtable attributes = new Hashtable();
	private final Hashtable owners = new Hashtable();
	private final Hashtable mappedNames = new Hashtable();

	/**
	 * The new instance becomes the one FileAttributeManager.getManager() returns.
	 */
	public FileAttributeManagerImpl() {
	}

	/**
	 * Records that, for the grantee application, appPath (under dvb.persistent.root) stands for
	 * mappedPath, the file in the grantor's data area.
	 */
	public synchronized void setMappedFileName(int granteeOid, short granteeAid, String appPath, String mappedPath) {
		AppID grantee = new AppID(granteeOid, granteeAid);
		Hashtable names = (Hashtable) mappedNames.get(grantee);
		if (names == null) {
			names = new Hashtable();
			mappedNames.put(grantee, names);
		}
		names.put(appPath, mappedPath);
	}

	/**
	 * Stores the attributes of the file. A null owner keeps the one on record; returns the owner
	 * now on record, or null.
	 */
	synchronized AppID setAttributes(String path, FileAttributes a, AppID owner) {
		String real = resolve(path);
		attributes.put(real, a);
		if (owner != null && real.equals(path))
			owners.put(real, owner);
		return (AppID) owners.get(real);
	}

	synchronized FileAttributes getAttributes(String path) {
		return (FileAttributes) attributes.get(resolve(path));
	}

	private String resolve(String path) {
		for (Enumeration e = mappedNames.elements(); e.hasMoreElements();) {
			String mapped = (String) ((Hashtable) e.nextElement()).get(path);
			if (mapped != null)
				return mapped;
		}
		return path;
	}
}
