/*
 * Checks that BDJModule.initPreference turns player setting registers into stored user
 * preferences, and that an xlet lacking the write permission cannot change them. The store
 * location and BDJ home are set once, before any test, to new temporary directories. The first
 * test calls initPreference after each change of PSR 16 and reads the stored favourites back
 * through UserPreferenceManager; the second builds an xlet jar and tries to write a preference
 * from inside it.
 */
package org.dvb.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvodor.application.XletDisc;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user preferences the module keeps from the player's setting registers (PSR 13, 16-19) in
 * the store under pelvodor.root (needs libIviBDBridge on java.library.path), and xlets' access to
 * them.
 */
public class UserPreferenceManagerTest {

	@BeforeClass
	public static void setUpClass() throws Exception {
		// A new temporary store for each run, so the defaults asserted below are not values left
		// by an earlier run.
		System.setProperty("pelvodor.root", Files.createTempDirectory("pelvodor").toFile().getPath());
		System.setProperty("BDJ_HOME", Files.createTempDirectory("bdj-home").toFile().getPath());
	}

	@Test
	public void eachSettingTheModuleStoresBecomesTheFavouriteBeforeTheEarlierOnes() {
		PlaybackControlEngine engine = PlaybackControlEngine.getInstance();
		BDJModule module = BDJModule.getInstance();
		module.initPreference();
		// With no register changed, initPreference stores a single value for each of the four
		// preferences read here.
		assertEquals("[eng]", stored("User Language Audio"));
		assertEquals("[us]", stored("Country Code"));
		assertEquals("[255]", stored("Parental Rating"));
		assertEquals("[24]", stored("Default Font Size"));

		// After a new language code in PSR 16, storing again puts that code first and keeps eng
		// behind it.
		engine.setPSR(16, 0x667261);
		module.initPreference();
		assertEquals("[fra, eng]", stored("User Language Audio"));
		// Setting eng back and storing again moves eng to the front while fra stays second, so
		// earlier values are kept in order behind the newest rather than dropped.
		engine.setPSR(16, 0x656E67);
		module.initPreference();
		assertEquals("[eng, fra]", stored("User Language Audio"));
	}

	@Test
	public void anXletWithoutTheWritePermissionChangesNoPreference() throws Exception {
		// Stores the defaults first, so Country Code holds us whatever ran before.
		BDJModule.getInstance().initPreference();
		XletDisc disc = new XletDisc();
		// Jar 00076 holds only the probe class and no other entries.
		disc.jar("00076", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[0]);
		XletDisc.installPolicy();
		// The probe loaded by the xlet's loader runs each Supplier, so the write below is made
		// from the xlet's code.
		Function xlet = (Function) XletDisc.loader("00076", new AppID(0x56789abc, 0x26), "t3-preferences")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();

		// The preference is built outside the xlet; only the write call runs through it.
		final GeneralPreference country = new GeneralPreference("Country Code");
		country.add(0, "fr");
		try {
			xlet.apply((Supplier) () -> {
				try {
					UserPreferenceManager.getInstance().write(country);
				} catch (UnsupportedPreferenceException | IOException e) {
					throw new IllegalStateException(e);
				}
				return null;
			});
			fail("an xlet without UserPreferencePermission(\"write\") wrote a preference");
		} catch (SecurityException expected) {
		}
		// After the refused write the stored country is still the default.
		assertEquals("[us]", stored("Country Code"));
	}

	/** The stored values of a general preference, as UserPreferenceManager reads them. */
	private static String stored(String name) {
		// A new GeneralPreference holds no values until read fills it from the store;
		// getFavourites then gives them in stored order.
		GeneralPreference p = new GeneralPreference(name);
		UserPreferenceManager.getInstance().read(p);
		return Arrays.asList(p.getFavourites()).toString();
	}
}
