package com.pelvodor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pelvodor.security.AppSecurityManager;
import com.pelvodor.security.permission.PermissionManager;

import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsDatabase;
import org.dvb.application.DVBJProxy;
import org.dvb.application.RunningApplicationsFilter;
import org.junit.Test;

/**
 * An xlet of the apps database run through its proxy: loaded from the disc's jar on its own
 * thread, initialised, started and destroyed.
 */
public class AppProxyImplTest {

	/** Once initialised, asks from a thread of its own to be resumed. */
	private static final String RESUMER = "package xlet;\n"
			+ "import javax.tv.xlet.*;\n"
			+ "public class Resumer implements Xlet {\n"
			+ "  public void initXlet(final XletContext context) throws XletStateChangeException {\n"
			+ "    new Thread() { public void run() {\n"
			+ "      try { Thread.sleep(300); } catch (InterruptedException e) { return; }\n"
			+ "      context.resumeRequest();\n"
			+ "    } }.start();\n"
			+ "  }\n"
			+ "  public void startXlet() {}\n"
			+ "  public void pauseXlet() {}\n"
			+ "  public void destroyXlet(boolean unconditional) {}\n"
			+ "}\n";

	/** Refuses to be initialised. */
	private static final String REFUSER = "package xlet;\n"
			+ "import javax.tv.xlet.*;\n"
			+ "public class Refuser extends Resumer {\n"
			+ "  public void initXlet(XletContext c) throws XletStateChangeException { throw new XletStateChangeException(); }\n"
			+ "}\n";

	/**
	 * The proxy of application 0x56789abc/aid, listed with the initial class in BDJO &lt;jar&gt;,
	 * whose jar holds the Resumer and the Refuser.
	 */
	private static AppProxyImpl proxy(String jar, int aid, String initialClass) throws Exception {
		XletDisc disc = new XletDisc();
		disc.jar(jar, new String[] {"xlet.Resumer", RESUMER, "xlet.Refuser", REFUSER}, new String[0]);
		disc.bdjo(jar, 0x56789abc, aid, jar, initialClass);
		XletDisc.installPolicy();
		return (AppProxyImpl) AppsDatabaseImplTest.fill(jar).getAppProxy(new AppID(0x56789abc, aid));
	}

	@Test(timeout = 60000)
	public void aPausedXletThatAsksToResumeIsStartedAndThenDestroyed() throws Exception {
		final AppProxy proxy = proxy("00075", 0x25, "xlet.Resumer");
		final BlockingQueue states = new LinkedBlockingQueue();
		proxy.addAppStateChangeEventListener(new AppStateChangeEventListener() {
			public void stateChange(AppStateChangeEvent e) {
				states.add("" + proxy.getState());
			}
		});

		((DVBJProxy) proxy).init();
		assertEquals("" + AppProxy.PAUSED, states.poll(20, TimeUnit.SECONDS));
		assertEquals("" + AppProxy.STARTED, states.poll(20, TimeUnit.SECONDS));

		proxy.stop(true);
		assertEquals("" + AppProxy.DESTROYED, states.poll(20, TimeUnit.SECONDS));
	}

	/** The events of the proxy as "application from>to", with " failed" when the change failed. */
	private static BlockingQueue changes(AppProxy proxy) {
		final BlockingQueue changes = new LinkedBlockingQueue();
		proxy.addAppStateChangeEventListener(new AppStateChangeEventListener() {
			public void stateChange(AppStateChangeEvent e) {
				changes.add(e.getAppID() + " " + e.getFromState() + ">" + e.getToState() + (e.hasFailed() ? " failed" : ""));
			}
		});
		return changes;
	}

	@Test(timeout = 60000)
	public void stateChangeEventsTellTheApplicationItsStatesAndAFailure() throws Exception {
		AppProxy proxy = proxy("00077", 0x27, "xlet.Resumer");
		AppID id = new AppID(0x56789abc, 0x27);
		BlockingQueue changes = changes(proxy);

		proxy.start();
		assertEquals(id + " " + AppProxy.NOT_LOADED + ">" + AppProxy.STARTED, changes.poll(20, TimeUnit.SECONDS));
		proxy.start();
		assertEquals(id + " " + AppProxy.STARTED + ">" + AppProxy.STARTED + " failed", changes.poll(20, TimeUnit.SECONDS));
		proxy.stop(true);
		assertEquals(id + " " + AppProxy.STARTED + ">" + AppProxy.DESTROYED, changes.poll(20, TimeUnit.SECONDS));
	}

	/**
	 * An xlet starts another application only when its request file asks for applifecyclecontrol:
	 * application 0x33 (not signed, so granted nothing) cannot, signed 0x4003 can.
	 */
	@Test(timeout = 60000)
	public void onlyAnXletAllowedToControlApplicationsStartsAnother() throws Exception {
		XletDisc disc = new XletDisc();
		disc.jar("00083", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[] {"xlet/bluray.Probe.perm",
				"<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x56789abc\" appid=\"0x4003\">"
				+ "<applifecyclecontrol value=\"true\"></applifecyclecontrol></n:permissionrequestfile>"});
		XletDisc.installPolicy();
		if (!(System.getSecurityManager() instanceof AppSecurityManager))
			System.setSecurityManager(new AppSecurityManager());
		URL jar = new URL("bd://JAR:00083");
		AppID signed = new AppID(0x56789abc, 0x4003);
		PermissionManager.getInstance("t-control").constructAll(jar, new URL[] {jar}, signed, "xlet.Probe");
		Function unsigned = (Function) XletDisc.loader("00083", new AppID(0x56789abc, 0x33), "t-control")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		Function allowed = (Function) XletDisc.loader("00083", signed, "t-control")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();

		final AppProxy other = proxy("00082", 0x32, "xlet.Resumer");
		BlockingQueue changes = changes(other);
		Supplier start = () -> { other.start(); return null; };
		try {
			unsigned.apply(start);
			fail("an xlet without AppsControlPermission started another application");
		} catch (SecurityException expected) {
		}
		allowed.apply(start);
		assertEquals(new AppID(0x56789abc, 0x32) + " " + AppProxy.NOT_LOADED + ">" + AppProxy.STARTED, changes.poll(20, TimeUnit.SECONDS));
		other.stop(true);
		assertEquals(new AppID(0x56789abc, 0x32) + " " + AppProxy.STARTED + ">" + AppProxy.DESTROYED, changes.poll(20, TimeUnit.SECONDS));
	}

	/**
	 * An autostarted application whose initial class is not in its jar fails to start, is destroyed
	 * and stops running; likewise one loaded through its proxy, and one that refuses to be initialised.
	 */
	@Test(timeout = 60000)
	public void anXletWhoseClassIsMissingEndsDestroyed() throws Exception {
		AppProxyImpl proxy = proxy("00078", 0x28, "xlet.Missing");
		AppID id = new AppID(0x56789abc, 0x28);
		AppsDatabase db = AppsDatabase.getAppsDatabase();
		BlockingQueue changes = changes(proxy);

		proxy.startXlet(); // as AppManager starts an AUTOSTART application
		assertEquals(id + " " + AppProxy.NOT_LOADED + ">" + AppProxy.STARTED + " failed", changes.poll(20, TimeUnit.SECONDS));
		assertEquals(AppProxy.DESTROYED, proxy.getState());

		// loaded through its proxy, it ends destroyed too
		proxy = proxy("00080", 0x30, "xlet.Missing");
		changes = changes(proxy);
		proxy.load();
		assertEquals(new AppID(0x56789abc, 0x30) + " " + AppProxy.NOT_LOADED + ">" + DVBJProxy.LOADED + " failed", changes.poll(20, TimeUnit.SECONDS));
		assertEquals(AppProxy.DESTROYED, proxy.getState());

		// so does an xlet that refuses to be initialised when it is started
		proxy = proxy("00081", 0x31, "xlet.Refuser");
		changes = changes(proxy);
		proxy.start();
		assertEquals(new AppID(0x56789abc, 0x31) + " " + AppProxy.NOT_LOADED + ">" + AppProxy.STARTED + " failed", changes.poll(20, TimeUnit.SECONDS));
		assertEquals(AppProxy.DESTROYED, proxy.getState());
		for (int i = 0; i < 200 && db.getAppIDs(new RunningApplicationsFilter()).hasMoreElements(); i++)
			Thread.sleep(100);
		assertFalse(db.getAppIDs(new RunningApplicationsFilter()).hasMoreElements());
	}
}
