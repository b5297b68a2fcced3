package org.bluray.vfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvodor.application.XletDisc;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.bdjm.BDJProperties;
import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.security.permission.PermissionManager;
import com.pelvodor.si.SampleDisc;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.dvb.application.AppID;
import org.dvb.lang.DVBClassLoaderImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A binding-unit update an xlet asks for through VFSManager: it takes effect at the next title
 * start, and the stored binding unit is applied again when the module starts on the disc
 * (needs libIviBDBridge on java.library.path and a display).
 */
public class VFSManagerTest {

	private static final String DISC_ID = "0123456789abcdef0123456789abcdef";
	private static final String MENU = "BDMV/JAR/00001/menu.txt";
	private static final String NEWS = "BDMV/JAR/00001/news.txt";

	private static final String PRF = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x56789abc\" appid=\"0x4001\">\n"
			+ "  <bd-vfs value=\"true\"></bd-vfs>\n  <bd-bindingunitarea value=\"true\"></bd-bindingunitarea>\n"
			+ "</n:permissionrequestfile>\n";

	/** The disc (its jar 00075 holds an xlet that may update the VFS), and the module booted on it. */
	@BeforeClass
	public static void setUpClass() throws Exception {
		XletDisc disc = new XletDisc();
		// first play, top menu and title 1 are HDMV titles
		write(new File(disc.root, "BDMV/index.bdmv"), SampleDisc.index(new int[3], new String[3]));
		write(new File(disc.root, "CERTIFICATE/id.bdmv"), SampleDisc.id(0x56789abc, DISC_ID));
		write(new File(disc.root, "CERTIFICATE/bu.discroot.crt"), "certificate".getBytes());
		write(new File(disc.root, MENU), "disc".getBytes());
		disc.jar("00075", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[] {"xlet/bluray.Probe.perm", PRF});
		System.setProperty("BDJ_DISC", disc.root.getPath());
		System.setProperty("BDJ_HOME", Files.createTempDirectory("bdj-home").toFile().getPath());
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ResetBDJModule();
	}

	@Test(timeout = 120000)
	public void anUpdateShowsFromTheNextTitleStartAndAgainAtTheNextStart() throws Exception {
		// the xlet (its loader is the thread's context loader, as on xlet threads) stores the new
		// file, the manifest and its signature file in its binding-unit area
		File area = new File(System.getProperty("bluray.bindingunit.root"), "56789abc/" + DISC_ID);
		write(new File(area, "menu.txt"), "update".getBytes());
		File bumf = new File(area, "update.bumf"), busf = new File(area, "update.busf");
		write(bumf, ("<Manifest ID=\"1\" orgID=\"0x56789abc\" discID=\"" + DISC_ID + "\">"
				+ "<Asset VPFilename=\"" + MENU + "\"><BUDAFile name=\"56789abc/" + DISC_ID + "/menu.txt\"/></Asset>"
				+ "</Manifest>").getBytes());
		write(busf, new byte[] {3, 1, 0});
		Thread.currentThread().setContextClassLoader(XletDisc.loader("00001", new AppID(0x56789abc, 0x4001), DISC_ID));

		VFSManager vfs = VFSManager.getInstance();
		vfs.requestUpdating(bumf.getPath(), busf.getPath(), false);
		assertEquals(VFSManager.PREPARED, vfs.getState());
		assertEquals("disc", read(MENU));
		TitleContext context = (TitleContext) ServiceContextFactory.getInstance().createServiceContext();
		context.start((Title) SIManager.createInstance().getService(new BDLocator("bd://1")), false);
		while (vfs.getState() != VFSManager.STABLE)
			Thread.sleep(100);
		assertEquals("update", read(MENU));

		// a player that starts afresh has no redirects until the module applies the stored unit
		PlaybackControlEngine.getInstance().cleanFileMap();
		assertEquals("disc", read(MENU));
		BDJModule.getInstance().InitModule();
		assertEquals("update", read(MENU));
	}

	@Test(timeout = 120000)
	public void anXletsUpdateShowsFromTheTitleItStartsAndIsStoredInItsBindingUnit() throws Exception {
		AppID id = new AppID(0x56789abc, 0x4001);
		DVBClassLoaderImpl loader = XletDisc.loader("00075", id, DISC_ID);
		URL jar = new URL("bd://JAR:00075");
		PermissionManager.getInstance(DISC_ID).constructAll(jar, new URL[] {jar}, id, "xlet.Probe");
		Function xlet = (Function) loader.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		File area = new File(System.getProperty("bluray.bindingunit.root"), "56789abc/" + DISC_ID);
		write(new File(area, "news.txt"), "news".getBytes());
		final File bumf = new File(area, "news.bumf"), busf = new File(area, "news.busf");
		write(bumf, ("<Manifest ID=\"2\" orgID=\"0x56789abc\" discID=\"" + DISC_ID + "\">"
				+ "<Asset VPFilename=\"" + NEWS + "\"><BUDAFile name=\"56789abc/" + DISC_ID + "/news.txt\"/></Asset>"
				+ "</Manifest>").getBytes());
		write(busf, new byte[] {3, 1, 0});

		// the xlet asks for the update, then starts a title in its title context
		final TitleContext context = (TitleContext) ServiceContextFactory.getInstance().createServiceContext();
		final VFSManager vfs = (VFSManager) xlet.apply((Supplier) () -> {
			try {
				VFSManager.getInstance().requestUpdating(bumf.getPath(), busf.getPath(), false);
				context.start((Title) SIManager.createInstance().getService(new BDLocator("bd://1")), false);
				return VFSManager.getInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		while (vfs.getState() != VFSManager.STABLE)
			Thread.sleep(100);
		assertEquals("news", read(NEWS));
		String unit = BDJProperties.getInstance().getProperties("bluray.disc.id");
		assertTrue(new File(System.getProperty("bluray.bindingunit.root"), "56789abc/" + unit + "/" + unit + ".bumf").isFile());
	}

	/** A file of the virtual package, as an xlet reads it under bluray.vfs.root. */
	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(System.getProperty("bluray.vfs.root"), path).toPath()));
	}

	private static void write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}
}
