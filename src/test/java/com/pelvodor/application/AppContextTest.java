package com.pelvodor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.dvb.lang.DVBClassLoaderImpl;
import org.junit.Before;
import org.junit.Test;

/**
 * The context of the application whose code runs, found from an xlet's threads and from xlet code
 * called on platform threads, and the application-local values kept in it.
 */
public class AppContextTest {

	private static XletDisc disc;

	private DVBClassLoaderImpl loader;
	private AppContextImpl context;
	private Function xlet;

	@Before
	public void setUp() throws Exception {
		if (disc == null) {
			disc = new XletDisc();
			disc.jar("00072", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[0]);
		}
			XletDisc.installPolicy();
		disc.install();
		loader = XletDisc.loader("00072", new AppID(0x56789abc, 0x23), "f1-context");
		context = (AppContextImpl) loader.getAppContext();
		xlet = (Function) loader.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
	}

	/** Runs the action on a thread of the xlet: its context class loader is the xlet's. */
	private Object onXletThread(final Supplier action) throws InterruptedException {
		final Object[] result = new Object[1];
		Thread t = new Thread() {
			public void run() {
				result[0] = action.get();
			}
		};
		t.setContextClassLoader(loader);
		t.start();
		t.join();
		return result[0];
	}

	@Test
	public void theContextIsTheCallingApplications() throws Exception {
		assertSame(context, onXletThread(AppContext::getAppContext));
		assertSame(context, xlet.apply((Supplier) AppContext::getAppContext));
		assertNull(AppContext.getAppContext());

		final AppLocal local = new AppLocal();
		xlet.apply((Supplier) () -> {
			local.put("xlet value");
			return null;
		});
		assertEquals("xlet value", xlet.apply((Supplier) local::get));
		assertEquals("xlet value", onXletThread(local::get));
		assertNull(local.get());
	}

	@Test
	public void disposingTheContextDisposesEachTargetEvenWhenTargetsClearTheirSlots() throws Exception {
		final int[] disposed = new int[1];
		for (int i = 0; i < 3; i++) {
			final AppLocal slot = new AppLocal();
			xlet.apply((Supplier) () -> {
				// as an HScene does: its disposal empties the factory's slot
				slot.put(new DisposerTarget() {
					public void dispose() {
						slot.put(null);
						disposed[0]++;
					}
				});
				return null;
			});
		}

		onXletThread(() -> {
			context.dipose();
			return null;
		});

		assertEquals(3, disposed[0]);
	}
}
