/*
 * Checks that parsing a BDJO written by XletDisc and handing its table to the adapter fills the
 * platform's singleton database: the listed application gets its attributes, a NOT_LOADED proxy
 * and a single NEW_DATABASE event. Each test writes its bdjo before calling fill, because fill
 * reads it from the disc installed at that moment. The second test shows that a refill reuses a
 * proxy only while AppManager lists it as running.
 */
package com.pelvodor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelvodor.bdjm.DataExchangeAdapter;
import com.pelvodor.bdjm.TableInfoForOutside;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.application.RunningApplicationsFilter;
import org.junit.Test;

/**
 * The apps database filled, as at a title change, from the application management table of a
 * BDJO file that BDJParser read.
 */
public class AppsDatabaseImplTest {

	/** Parses BDMV/BDJO/&lt;bdjo&gt;.bdjo and fills the platform's database from its table. */
	static AppsDatabaseImpl fill(String bdjo) {
		TableInfoForOutside tables = new TableInfoForOutside(bdjo);
		tables.InitParse(TableInfoForOutside.VFSMode);
		AppsDatabaseImpl db = (AppsDatabaseImpl) AppsDatabase.getAppsDatabase();
		// The adapter must fill the singleton in place: if it returned another database, later
		// lookups through AppsDatabase would miss the table.
		assertSame(db, DataExchangeAdapter.getInstance().AMTAdapter(db, tables.getBDJParser(), (byte) 0));
		return db;
	}

	@Test
	public void holdsTheApplicationsOfTheParsedTable() throws Exception {
		// The XletDisc constructor installs its folder as the disc, so the parser in fill finds
		// this bdjo there.
		new XletDisc().bdjo("00070", 0x56789abc, 0x21, "00070", "xlet.Probe");
		final List events = new ArrayList();
		AppsDatabase.getAppsDatabase().addListener(new AppsDatabaseEventListener() {
			public void newDatabase(AppsDatabaseEvent e) {
				// Only the event with the NEW_DATABASE id and no application id counts as "new";
				// the final assertion expects exactly one.
				events.add(e.getEventId() == AppsDatabaseEvent.NEW_DATABASE && e.getAppID() == null ? "new" : "other");
			}
			public void entryAdded(AppsDatabaseEvent e) {
			}
			public void entryRemoved(AppsDatabaseEvent e) {
			}
			public void entryChanged(AppsDatabaseEvent e) {
			}
		});

		AppsDatabaseImpl db = fill("00070");

		AppID id = new AppID(0x56789abc, 0x21);
		AppAttributesImpl attributes = (AppAttributesImpl) db.getAppAttributes(id);
		assertEquals("Probe", attributes.getName());
		assertEquals("xlet.Probe", attributes.getInitialClass());
		assertEquals("00070", attributes.getClasspath());
		// the terminal's profile 1.0.3 runs an application that needs 0.9.9
		Map versions = new HashMap();
		versions.put(Integer.valueOf(1), new int[] {0, 9, 9});
		attributes.setproVerHashMap(versions);
		assertTrue(attributes.canLaunched());
		assertEquals(AppProxy.NOT_LOADED, db.getAppProxy(id).getState());
		// The table lists one application, so the filter yields just that id, and none is running
		// because nothing started it.
		Enumeration ids = db.getAppIDs(new CurrentServiceFilter());
		assertEquals(id, ids.nextElement());
		assertFalse(ids.hasMoreElements());
		assertFalse(db.getAppIDs(new RunningApplicationsFilter()).hasMoreElements());
		assertEquals("[new]", events.toString());
	}

	@Test
	public void aRebuildKeepsTheProxyOfARunningApplication() throws Exception {
		new XletDisc().bdjo("00071", 0x56789abc, 0x22, "00071", "xlet.Probe");
		AppID id = new AppID(0x56789abc, 0x22);
		AppProxyImpl running = (AppProxyImpl) fill("00071").getAppProxy(id);
		// Being registered as running is what makes the refill below keep this proxy; the finally
		// block removes it so that later tests see nothing running.
		AppManager.getInstance().addRunningAppProxy(running);
		try {
			AppsDatabaseImpl db = fill("00071");
			assertSame(running, db.getAppProxy(id));
			assertEquals(id, db.getAppIDs(new RunningApplicationsFilter()).nextElement());
		} finally {
			AppManager.getInstance().removeRunningAppProxy(running);
		}
		// Once it is no longer running, a refill builds a fresh proxy for the same id.
		assertNotSame(running, fill("00071").getAppProxy(id));
	}
}
