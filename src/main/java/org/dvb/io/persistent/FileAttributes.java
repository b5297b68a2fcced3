package org.dvb.io.persistent;

import com.pelvodor.application.AppContext;
import com.pelvodor.security.FileAttributeManager;
import com.pelvodor.security.permission.AppPolicy;
import com.pelvodor.security.permission.FilePermissionChangedEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.Date;

import org.dvb.application.AppID;

/**
 * The DVB attributes of a persistent file: when it expires and who may read and write it.
 */
public class FileAttributes {

	private Date expirationDate;
	private FileAccessPermissions permissions;

	public FileAttributes() {
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date d) {
		expirationDate = d;
	}

	public FileAccessPermissions getPermissions() {
		return permissions;
	}

	public void setPermissions(FileAccessPermissions p) {
		permissions = p;
	}

	/**
	 * Gives the file these attributes. They are stored first, then the installed AppPolicy is told,
	 * and turns them into file rights for the owner, its organisation and everybody. The owner is
	 * the calling application; a platform caller leaves the owner on record.
	 *
	 * @throws SecurityException when the caller may not write the file
	 */
	public static void setFileAttributes(FileAttributes p, File f) throws IOException {
		String path = f.getAbsolutePath();
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
			sm.checkWrite(path);
		AppContext context = AppContext.getAppContext();
		AppID caller = context == null ? null : new AppID(context.getOrgID(), context.getAppID());
		AppID owner = manager().setAttributes(path, copy(p), caller);
		Policy policy = (Policy) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return Policy.getPolicy();
			}
		});
		if (policy instanceof AppPolicy)
			((AppPolicy) policy).receiveFilePermissionChangedEvent(new FilePermissionChangedEvent(f, p, owner));
	}

	/**
	 * Returns the attributes of the file. A file that was never given any has those of a new file:
	 * no expiration, readable and writable by its owner only.
	 */
	public static FileAttributes getFileAttributes(File f) throws IOException {
		FileAttributes a = manager().getAttributes(f.getAbsolutePath());
		if (a != null)
			return copy(a);
		if (!f.exists())
			throw new FileNotFoundException(f.getPath());
		a = new FileAttributes();
		a.setPermissions(new FileAccessPermissions(false, false, false, false, true, true));
		return a;
	}

	private static FileAttributes copy(FileAttributes a) {
		FileAttributes c = new FileAttributes();
		c.expirationDate = a.expirationDate == null ? null : new Date(a.expirationDate.getTime());
		c.permissions = a.permissions;
		return c;
	}

	private static FileAttributeManagerImpl manager() {
		FileAttributeManager m = FileAttributeManager.getManager();
		return m != null ? (FileAttributeManagerImpl) m : new FileAttributeManagerImpl();
	}
}
