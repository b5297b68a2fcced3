package org.bluray.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvodor.application.XletDisc;
import com.pelvodor.security.AppSecurityManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The storage areas an xlet asks StorageManager about: their space as the engine reports it for
 * the area's root folder. The xlet's call runs first: a class that platform code uses is checked
 * when that use is first linked, against the callers then on the stack.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StorageManagerTest {

	@Test
	public void theSpaceOfTheAreasIsTheirFoldersSpace() throws Exception {
		File root = Files.createTempDirectory("persistent").toFile();
		System.setProperty("dvb.persistent.root", root.getPath());

		DataAreaInfo persistent = StorageManager.getInstance().getPersistentDataAreaInfo();
		long free = Math.min(Integer.MAX_VALUE, root.getUsableSpace());
		assertTrue(persistent.getFree() > 0);
		assertTrue(Math.abs(persistent.getFree() - free) < 64 * 1024 * 1024);
		assertEquals(Math.min(Integer.MAX_VALUE, root.getTotalSpace()), persistent.getTotal());
		// no binding-unit root has been set up: the area has no space
		assertEquals(0, StorageManager.getInstance().getBindingunitDataAreaInfo().getFree());
	}

	@Test
	public void anXletAsksForTheSpaceOfThePersistentArea() throws Exception {
		File root = Files.createTempDirectory("persistent").toFile();
		System.setProperty("dvb.persistent.root", root.getPath());
		XletDisc disc = new XletDisc();
		disc.jar("00078", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[0]);
		System.setSecurityManager(new AppSecurityManager());
		XletDisc.installPolicy();
		Function xlet = (Function) XletDisc.loader("00078", new AppID(0x56789abc, 0x28), "f1-storage")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();

		assertEquals(Integer.valueOf((int) Math.min(Integer.MAX_VALUE, root.getTotalSpace())), xlet.apply(
				(Supplier) () -> Integer.valueOf(StorageManager.getInstance().getPersistentDataAreaInfo().getTotal())));
	}
}
