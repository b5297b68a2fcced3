/*
 * Checks how AppPolicy turns recorded DVB rights on persistent files into FilePermissions for an
 * application's code source. Each test points pelvodor.root at a fresh temporary directory that
 * holds one file in the owner's area. One test writes the permission record first and then builds
 * the policy, to see the rights restored. The other passes a change event to the policy twice and
 * reads back the record the policy wrote.
 */
package com.pelvodor.security.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvodor.util.bdxml.XmlHelper;

import java.io.File;
import java.io.FilePermission;
import java.net.URL;
import java.nio.file.Files;
import java.security.PermissionCollection;

import net.n3.nanoxml.IXMLElement;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.junit.Before;
import org.junit.Test;

/**
 * The DVB rights on persistent files that AppPolicy keeps in
 * &lt;pelvodor.root&gt;/dvb_persistentfile_permission.xml and turns into file permissions.
 */
public class AppPolicyTest {

	/**
	 * Organisation 0x56789abc, application 0x4001; setUp puts the file under digest/56789abc/4001,
	 * which is these ids in hex.
	 */
	private static final AppID OWNER = new AppID(0x56789abc, 0x4001);

	private File home;
	private File file;

	/**
	 * Each test gets its own directory, and pelvodor.root is set before any AppPolicy is built
	 * there, so records from one test never reach another.
	 */
	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("pelvodor").toFile();
		System.setProperty("pelvodor.root", home.getPath());
		file = new File(home, "digest/56789abc/4001/score.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "saved".getBytes());
	}

	/** What the policy grants the code of an application. */
	private static PermissionCollection granted(AppPolicy policy, AppID id) throws Exception {
		// Only the AppID matters to these checks: the URL is fixed, the certificates are null and
		// the credentials are empty.
		return policy.getPermissions(new AppCodeSource(id, new URL("file:/disc/00001"), null, null, new AppCredentials()));
	}

	/**
	 * Parses the record file again on each call and returns the text of the first element named
	 * right that XmlHelper finds, so it shows what is on disk now.
	 */
	private String recorded(String right) {
		IXMLElement rights = (IXMLElement) XmlHelper.getChildrenNamed(
				XmlHelper.readXmlFile(new File(home, "dvb_persistentfile_permission.xml").getPath()), right).elementAt(0);
		return XmlHelper.getContent(rights);
	}

	@Test
	public void rightsOnRecordAreGrantedAgainWhenThePlatformStarts() throws Exception {
		// OrgID 1450744508 and AppID 16385 are 0x56789abc and 0x4001 in decimal, so this entry
		// names OWNER: the application may read and write, its organisation may only read, and the
		// world gets nothing.
		Files.write(new File(home, "dvb_persistentfile_permission.xml").toPath(), ("<FileAttributes><FileAttribute>"
				+ "<FileName>" + file.getAbsolutePath() + "</FileName><expiration>2099-12-31</expiration>"
				+ "<owner><AppID>16385</AppID><OrgID>1450744508</OrgID></owner><permissions>"
				+ "<AppRead>true</AppRead><AppWrite>true</AppWrite><OrgRead>true</OrgRead><OrgWrite>false</OrgWrite>"
				+ "<WorldRead>false</WorldRead><WorldWrite>false</WorldWrite>"
				+ "</permissions></FileAttribute></FileAttributes>").getBytes("UTF-8"));

		AppPolicy policy = new AppPolicy();
		System.gc();
		System.gc();

		String path = file.getAbsolutePath();
		assertTrue(granted(policy, OWNER).implies(new FilePermission(path, "read,write")));
		// Application 0x4002 of the same organisation gets read only, because OrgWrite is false.
		PermissionCollection sameOrganisation = granted(policy, new AppID(0x56789abc, 0x4002));
		assertTrue(sameOrganisation.implies(new FilePermission(path, "read")));
		assertFalse(sameOrganisation.implies(new FilePermission(path, "write")));
		// Organisation 0x1234 is not the owner's, and WorldRead is false, so that application
		// cannot even read.
		assertFalse(granted(policy, new AppID(0x1234, 0x4001)).implies(new FilePermission(path, "read")));
		// the replay leaves the record as it was
		assertEquals("true", recorded("OrgRead"));
		assertEquals("false", recorded("WorldRead"));
	}

	@Test
	public void rightsWithoutAnExpirationDateCanChangeAgain() throws Exception {
		AppPolicy policy = new AppPolicy();
		FileAttributes attributes = new FileAttributes();
		// In DVB order the flags are world read, world write, organisation read, organisation
		// write, application read and application write: everyone may read, and only the owner may
		// write.
		attributes.setPermissions(new FileAccessPermissions(true, false, true, false, true, true));
		FilePermissionChangedEvent event = new FilePermissionChangedEvent(file, attributes, OWNER);

		// The same event is passed twice; the second change is accepted because the rights on
		// record have no expiration date.
		policy.receiveFilePermissionChangedEvent(event);
		policy.receiveFilePermissionChangedEvent(event);

		assertEquals("9999-12-31", recorded("expiration"));
		// Organisation 0x1234 is neither the owner nor its organisation, so this read comes from
		// the world read flag.
		assertTrue(granted(policy, new AppID(0x1234, 0x4001)).implies(new FilePermission(file.getAbsolutePath(), "read")));
	}
}
