package org.bluray.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Locators of one place, parsed from a string and made from numbers, as an xlet keeps them.
 */
public class BDLocatorTest {

	@Test
	public void aLocatorParsedFromAStringFindsItsEqualMadeFromNumbers() throws Exception {
		BDLocator parsed = new BDLocator("bd://1.PLAYLIST:00001.ITEM:01");
		BDLocator made = new BDLocator(null, 1, 1, 1, -1, null);
		assertEquals(parsed, made);
		Set set = new HashSet();
		set.add(parsed);
		assertTrue(set.contains(made));
		assertFalse(new BDLocator("bd://JAR:00001/a.txt").equals(new BDLocator("bd://JAR:00001/b.txt")));
	}
}
