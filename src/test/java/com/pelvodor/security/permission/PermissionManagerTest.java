package com.pelvodor.security.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvodor.application.XletDisc;
import com.pelvodor.security.AppSecurityManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.security.Policy;
import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.dvb.lang.DVBClassLoaderImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A signed xlet's permission request file read from its jar, as AppProxyImpl.setUp has it read
 * before the xlet's first class loads, and what the policy then lets the xlet's classes do.
 */
public class PermissionManagerTest {

	private static final String DISC = "f1-permission";

	private static final String PRF = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x56789abc\" appid=\"0x4001\">\n"
			+ "  <file value=\"true\"></file>\n"
			+ "  <userpreferences read=\"true\" write=\"false\"></userpreferences>\n"
			+ "</n:permissionrequestfile>\n";

	private static File persistentRoot;

	/** The Probe of the application last started. */
	private static Function xlet;

	@BeforeClass
	public static void setUpClass() throws Exception {
		File home = Files.createTempDirectory("pelvodor").toFile();
		persistentRoot = new File(home, "digest");
		System.setProperty("pelvodor.root", home.getPath());
		System.setProperty("dvb.persistent.root", persistentRoot.getPath());
		XletDisc disc = new XletDisc();
		disc.jar("00074", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[] {"xlet/bluray.Probe.perm", PRF});
		if (!(System.getSecurityManager() instanceof AppSecurityManager))
			System.setSecurityManager(new AppSecurityManager());
		Policy.setPolicy(new AppPolicy());
	}

	/** Reads the request file for the application, then loads its Probe class. */
	private static void start(AppID id) throws Exception {
		DVBClassLoaderImpl loader = XletDisc.loader("00074", id, DISC);
		try {
			URL[] classPath = { new URL("bd://JAR:00074") };
			PermissionManager.getInstance(DISC).constructAll(classPath[0], classPath, id, "xlet.Probe");
		} finally {
			xlet = (Function) loader.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		}
	}

	/**
	 * The xlet writes a file under the persistent root (its own area is &lt;oid&gt;/&lt;aid&gt; in
	 * hex, which the platform makes for it).
	 */
	private static Object write(final String path) {
		return xlet.apply((Supplier) () -> {
			File f = new File(persistentRoot, path);
			try {
				Files.write(f.toPath(), "saved".getBytes());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return f;
		});
	}

	@Test
	public void theRequestFileGrantsTheXletItsStorageArea() throws Exception {
		start(new AppID(0x56789abc, 0x4001));

		File saved = (File) write("56789abc/4001/score.txt");
		assertEquals("saved", new String(Files.readAllBytes(saved.toPath())));
		try {
			write("56789abc/4002/score.txt");
			fail("wrote into another application's area");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void unsignedXletsAndRequestFilesOfAnotherApplicationGrantNothing() throws Exception {
		// an unsigned application (AID below 0x4000): the request file is not read
		start(new AppID(0x56789abc, 0x21));
		try {
			write("56789abc/21/score.txt");
			fail("an unsigned xlet was granted its storage area");
		} catch (SecurityException expected) {
		}

		// the jar's request file names 0x4001
		try {
			start(new AppID(0x56789abc, 0x4002));
			fail("a request file of another application was accepted");
		} catch (PermissionParseException expected) {
		}
		try {
			write("56789abc/4002/score.txt");
			fail("an xlet was granted its storage area by another application's request file");
		} catch (SecurityException expected) {
		}
	}
}
