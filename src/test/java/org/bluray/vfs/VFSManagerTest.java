package org.bluray.vfs;

import static org.junit.Assert.assertEquals;

import com.pelvodor.application.XletDisc;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.si.SampleDisc;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.dvb.application.AppID;
import org.junit.Test;

/**
 * A binding-unit update an xlet asks for through VFSManager: it takes effect at the next title
 * start, and the stored binding unit is applied again when the module starts on the disc
 * (needs libIviBDBridge on java.library.path and a display).
 */
public class VFSManagerTest {

	private static final String DISC_ID = "0123456789abcdef0123456789abcdef";
	private static final String MENU = "BDMV/JAR/00001/menu.txt";

	@Test(timeout = 120000)
	public void anUpdateShowsFromTheNextTitleStartAndAgainAtTheNextStart() throws Exception {
		File disc = Files.createTempDirectory("vfs-disc").toFile();
		// first play, top menu and title 1 are HDMV titles
		write(new File(disc, "BDMV/index.bdmv"), SampleDisc.index(new int[3], new String[3]));
		write(new File(disc, "CERTIFICATE/id.bdmv"), SampleDisc.id(0x56789abc, DISC_ID));
		write(new File(disc, "CERTIFICATE/bu.discroot.crt"), "certificate".getBytes());
		write(new File(disc, MENU), "disc".getBytes());
		System.setProperty("BDJ_DISC", disc.getPath());
		System.setProperty("BDJ_HOME", Files.createTempDirectory("bdj-home").toFile().getPath());
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ResetBDJModule();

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

	/** A file of the virtual package, as an xlet reads it under bluray.vfs.root. */
	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(System.getProperty("bluray.vfs.root"), path).toPath()));
	}

	private static void write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}
}
