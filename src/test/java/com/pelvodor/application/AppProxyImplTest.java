package com.pelvodor.application;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.DVBJProxy;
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
			+ "  public void initXlet(final XletContext context) {\n"
			+ "    new Thread() { public void run() {\n"
			+ "      try { Thread.sleep(300); } catch (InterruptedException e) { return; }\n"
			+ "      context.resumeRequest();\n"
			+ "    } }.start();\n"
			+ "  }\n"
			+ "  public void startXlet() {}\n"
			+ "  public void pauseXlet() {}\n"
			+ "  public void destroyXlet(boolean unconditional) {}\n"
			+ "}\n";

	@Test(timeout = 60000)
	public void aPausedXletThatAsksToResumeIsStartedAndThenDestroyed() throws Exception {
		XletDisc disc = new XletDisc();
		disc.jar("00075", new String[] {"xlet.Resumer", RESUMER}, new String[0]);
		disc.bdjo("00075", 0x56789abc, 0x25, "00075", "xlet.Resumer");
		XletDisc.installPolicy();
		final AppProxy proxy = AppsDatabaseImplTest.fill("00075").getAppProxy(new AppID(0x56789abc, 0x25));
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
}
