package com.pelvodor.security.permission;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.StringHelper;
import com.pelvodor.util.bdxml.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.net.SocketPermission;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.Permission;
import java.security.Permissions;
import java.security.Policy;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

import org.bluray.vfs.VFSPermission;
import org.dvb.application.AppID;
import org.dvb.application.AppsControlPermission;
import org.dvb.user.UserPreferencePermission;

/**
 * Grants signed applications the rights their permission request file asks for, and the file
 * rights of their verified credentials, through the installed AppPolicy. One instance per disc.
 */
public class PermissionManager {

	public static String file_separator = File.separator;

	/** The binding unit data area root. */
	public static String bluray_root_dir = System.getProperty("bluray.bindingunit.root");

	private static HashMap instances = new HashMap();

	private String discID;

	/** AppID -> the AppCodeSource its grant is registered under. */
	private HashMap grants = new HashMap();

	private PermissionManager(String discID) {
		this.discID = discID;
	}

	public static synchronized PermissionManager getInstance(String discID) {
		PermissionManager manager = (PermissionManager) instances.get(discID);
		if (manager == null) {
			manager = new PermissionManager(discID);
			instances.put(discID, manager);
		}
		return manager;
	}

	/** Drops the state of every disc (eject, shut down, insert). */
	public static synchronized void doFinally() {
		instances.clear();
	}

	/**
	 * Reads the permission request file "bluray.&lt;class name&gt;.perm" beside the initial class and
	 * registers what it grants for the application's code. Applications that are not signed (AID
	 * outside 0x4000-0x7fff) or have no such file get nothing.
	 *
	 * @throws PermissionParseException when the file is malformed or names another application
	 */
	public void constructAll(URL xletUrl, URL[] classPath, AppID id, String initialClass)
			throws PermissionParseException, CertificateException, IOException {
		if (id.getAID() < 0x4000 || id.getAID() > 0x7fff)
			return;
		BDJCacheManager cache = BDJCacheManager.getInstance(discID);
		byte[] data = cache.getPermissionFile(classPath, permissionFileName(initialClass));
		if (data == null)
			return;
		IXMLElement root = XmlHelper.readStream(new ByteArrayInputStream(data));
		if (root == null || !"permissionrequestfile".equals(root.getName()))
			throw new PermissionParseException("not a permission request file: " + initialClass);
		String orgid = root.getAttribute("orgid", null);
		String appid = root.getAttribute("appid", null);
		try {
			if (orgid == null || appid == null || StringHelper.convertNumStringTo32UnsignedInt(orgid) != id.getOID()
					|| Integer.decode(appid).intValue() != id.getAID())
				throw new PermissionParseException("permission request file of another application: " + orgid + "/" + appid);
		} catch (NumberFormatException e) {
			throw new PermissionParseException("bad application identifier: " + orgid + "/" + appid);
		}

		Permissions perms = new Permissions();
		AppCredentials creds = new AppCredentials();
		addRequested(root, id, perms);
		X509Certificate[] signers = cache.getCertificates(xletUrl);
		Vector credentials = root.getChildrenNamed("persistentfilecredential");
		Vector buCredentials = root.getChildrenNamed("bd-bindingunitareacredential");
		if (credentials.size() + buCredentials.size() > 0) {
			X509Certificate[] chain = rootedChain(signers);
			addCredentials(credentials, CredentialHelper.APPLICATION_DATA_AREA_CREDENTIAL, orgid, appid, chain, perms, creds);
			addCredentials(buCredentials, CredentialHelper.BINDING_UNIT_DATA_AREA_CREDENTIAL, orgid, appid, chain, perms, creds);
		}

		AppCodeSource acs = new AppCodeSource(id, xletUrl, classPath, signers, creds);
		Policy policy = Policy.getPolicy();
		if (policy instanceof AppPolicy)
			((AppPolicy) policy).addApplicationPerms(acs, perms);
		synchronized (this) {
			grants.put(id, acs);
		}
	}

	/**
	 * The credentials of the application's grant, which the code source of its classes carries, or
	 * null when nothing was granted.
	 */
	public synchronized AppCredentials getAppCredentials(AppID id) {
		AppCodeSource acs = (AppCodeSource) grants.get(id);
		return acs == null ? null : acs.getAppCredentials();
	}

	/** Withdraws the application's grant when it ends. */
	public void clean(AppID id) {
		AppCodeSource acs;
		synchronized (this) {
			acs = (AppCodeSource) grants.remove(id);
		}
		Policy policy = Policy.getPolicy();
		if (acs != null && policy instanceof AppPolicy)
			((AppPolicy) policy).addApplicationPerms(acs, new Permissions());
	}

	/**
	 * Makes the data area directory of a grantor, with the directory of the application that owns
	 * the granted file, when the owner is known.
	 */
	public static void constructDirectory(String dir, AppID owner) {
		File f = new File(dir);
		if (owner.getOID() != AppPolicy.INVALID_ORGID && owner.getAID() != AppPolicy.INVALID_APPID)
			f = new File(f, Integer.toHexString(owner.getOID()) + file_separator + Integer.toHexString(owner.getAID()));
		if (!f.isDirectory() && !f.mkdirs())
			Logger.warn("--BD PLATFORM--PermissionManager: cannot make " + f);
	}

	/** "a.b.Main" gives "a/b/bluray.Main.perm". */
	static String permissionFileName(String initialClass) {
		int dot = initialClass.lastIndexOf('.');
		return initialClass.substring(0, dot + 1).replace('.', '/') + "bluray." + initialClass.substring(dot + 1) + ".perm";
	}

	/** The rights the file asks for outside its credentials. */
	private static void addRequested(IXMLElement root, AppID id, Permissions perms) {
		if (isTrue(root, "file", "value")) {
			String own = System.getProperty("dvb.persistent.root") + file_separator + Integer.toHexString(id.getOID())
					+ file_separator + Integer.toHexString(id.getAID());
			perms.add(new FilePermission(own, "read,write,delete"));
			perms.add(new FilePermission(own + file_separator + "-", "read,write,delete"));
			// the application may not make its own directory
			constructDirectory(System.getProperty("dvb.persistent.root"), id);
		}
		boolean read = isTrue(root, "userpreferences", "read");
		boolean write = isTrue(root, "userpreferences", "write");
		if (read || write)
			perms.add(new UserPreferencePermission(read && write ? "read,write" : (read ? "read" : "write")));
		Vector hosts = XmlHelper.getChildrenNamed(root, "host");
		for (int i = 0; i < hosts.size(); i++) {
			IXMLElement host = (IXMLElement) hosts.elementAt(i);
			String action = XmlHelper.getAttribute(host, "action");
			if (action.length() > 0)
				perms.add(new SocketPermission(XmlHelper.getContent(host).trim(), action));
		}
		if (isTrue(root, "bd-vfs", "value"))
			perms.add(new VFSPermission("*"));
		if (isTrue(root, "bd-bindingunitarea", "value"))
			perms.add(new FilePermission(System.getProperty("bluray.bindingunit.root") + file_separator + "-", "read,write,delete"));
		if (isTrue(root, "applifecyclecontrol", "value"))
			perms.add(new AppsControlPermission());
	}

	private static boolean isTrue(IXMLElement root, String name, String attribute) {
		IXMLElement e = root.getFirstChildNamed(name);
		return e != null && "true".equalsIgnoreCase(XmlHelper.getAttribute(e, attribute).trim());
	}

	/** Adds the rights of each credential that verifies; a bad credential is skipped. */
	private static void addCredentials(Vector elements, byte usage, String orgid, String appid, X509Certificate[] chain,
			Permissions perms, AppCredentials creds) {
		for (int i = 0; i < elements.size(); i++) {
			try {
				CredentialHelper helper = new CredentialHelper((IXMLElement) elements.elementAt(i), usage, orgid, appid, chain);
				if (!helper.isVerified())
					continue;
				creds.add(helper.toAppCredential());
				for (Enumeration e = helper.getGrantedPermissins().elements(); e.hasMoreElements();)
					perms.add((Permission) e.nextElement());
			} catch (PermissionParseException | CertificateException | IOException | NoSuchAlgorithmException e) {
				Logger.warn("--BD PLATFORM--PermissionManager: credential ignored", e);
			}
		}
	}

	/**
	 * The signers and the disc's root certificate, keeping only the certificates whose issuers
	 * lead to a self-signed one among them: CredentialHelper walks up to it.
	 */
	private static X509Certificate[] rootedChain(X509Certificate[] signers) throws CertificateException {
		Vector all = new Vector();
		for (int i = 0; signers != null && i < signers.length; i++)
			all.add(signers[i]);
		byte[] discRoot = BDJModule.getInstance().getCurrentRootCert();
		if (discRoot != null)
			all.add(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(discRoot)));
		Vector rooted = new Vector();
		for (int i = 0; i < all.size(); i++) {
			X509Certificate c = (X509Certificate) all.elementAt(i);
			for (int n = 0; c != null && n <= all.size(); n++) {
				if (c.getIssuerDN().equals(c.getSubjectDN())) {
					rooted.add(all.elementAt(i));
					break;
				}
				X509Certificate parent = null;
				for (int j = 0; parent == null && j < all.size(); j++) {
					if (c.getIssuerDN().equals(((X509Certificate) all.elementAt(j)).getSubjectDN()))
						parent = (X509Certificate) all.elementAt(j);
				}
				c = parent;
			}
		}
		return (X509Certificate[]) rooted.toArray(new X509Certificate[rooted.size()]);
	}
}
