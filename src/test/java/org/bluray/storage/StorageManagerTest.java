package org.bluray.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The storage areas an xlet asks StorageManager about: their space as the engine reports it for
 * the area's root folder.
 */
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
}
