package com.pelvodor.bdjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.pelvodor.application.XletDisc;
import com.pelvodor.si.SampleDisc;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tv.service.SIManager;
import javax.tv.service.Service;

import org.bluray.bdplus.Status;
import org.bluray.bdplus.StatusListener;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UserPreferenceManager;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The module jobs the host drives, on a disc written here, through the host entry
 * BDJtoModuleManager and the engine stand-in (needs libIviBDBridge on java.library.path and a
 * display): title 1 and title 2 are BD-J titles whose BDJOs each autostart one title-bound xlet
 * (xlet.First from jar 00001, xlet.Second from jar 00002); the top menu is an HDMV title.
 * First, once started, selects title 2 through its title context.
 */
public class BDJtoModuleManagerTest {

	private static final String FIRST = "package xlet;\n"
			+ "import com.pelvodor.bdjm.BDJtoModuleManagerTest;\n"
			+ "import javax.tv.service.SIManager;\n"
			+ "import javax.tv.service.selection.ServiceContextFactory;\n"
			+ "import javax.tv.xlet.*;\n"
			+ "import org.bluray.net.BDLocator;\n"
			+ "import org.bluray.ti.Title;\n"
			+ "import org.bluray.ti.selection.TitleContext;\n"
			+ "public class First implements Xlet {\n"
			+ "  private XletContext context;\n"
			+ "  public void initXlet(XletContext c) { context = c; }\n"
			+ "  public void startXlet() {\n"
			+ "    BDJtoModuleManagerTest.report(\"first started\");\n"
			+ "    try {\n"
			+ "      TitleContext tc = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(context);\n"
			+ "      Title two = (Title) SIManager.createInstance().getService(new BDLocator(\"bd://2\"));\n"
			+ "      tc.select(two);\n"
			+ "    } catch (Exception e) {\n"
			+ "      BDJtoModuleManagerTest.report(\"first failed: \" + e);\n"
			+ "    }\n"
			+ "  }\n"
			+ "  public void pauseXlet() {}\n"
			+ "  public void destroyXlet(boolean unconditional) { BDJtoModuleManagerTest.report(\"first destroyed\"); }\n"
			+ "}\n";

	private static final String SECOND = "package xlet;\n"
			+ "import com.pelvodor.bdjm.BDJtoModuleManagerTest;\n"
			+ "import javax.tv.xlet.*;\n"
			+ "public class Second implements Xlet {\n"
			+ "  public void initXlet(XletContext c) {}\n"
			+ "  public void startXlet() { BDJtoModuleManagerTest.report(\"second started\"); }\n"
			+ "  public void pauseXlet() {}\n"
			+ "  public void destroyXlet(boolean unconditional) { BDJtoModuleManagerTest.report(\"second destroyed\"); }\n"
			+ "}\n";

	private static final int ORG = 0x56789abc;

	/** What the xlets report, oldest first. */
	private static final BlockingQueue events = new LinkedBlockingQueue();

	private static File certificate;

	/** Called by the xlets' code. */
	public static void report(String event) {
		events.add(event);
	}

	/** Writes the disc and boots the platform on it as the host does: boot, callback hook-up, insert. */
	@BeforeClass
	public static void boot() throws Exception {
		XletDisc disc = new XletDisc();
		System.clearProperty("java.protocol.handler.pkgs"); // left to the boot
		disc.jar("00001", new String[] {"xlet.First", FIRST}, new String[0]);
		disc.jar("00002", new String[] {"xlet.Second", SECOND}, new String[0]);
		disc.bdjo("00001", ORG, 0x4001, "00001", "xlet.First");
		disc.bdjo("00002", ORG, 0x4002, "00002", "xlet.Second");
		autostartTitleBound(new File(disc.root, "BDMV/BDJO/00001.bdjo"));
		autostartTitleBound(new File(disc.root, "BDMV/BDJO/00002.bdjo"));
		// first play and top menu HDMV, titles 1 and 2 BD-J interactive
		Files.write(new File(disc.root, "BDMV/index.bdmv").toPath(),
				SampleDisc.index(new int[] { 0, 0, 3, 3 }, new String[] { null, null, "00001", "00002" }));
		new File(disc.root, "CERTIFICATE").mkdirs();
		Files.write(new File(disc.root, "CERTIFICATE/id.bdmv").toPath(),
				SampleDisc.id(ORG, "00000000000000000000000000000001"));
		// a root certificate whose digest's Base64 name holds a '/'
		byte[] crt;
		for (int i = 0;; i++) {
			crt = ("certificate " + i).getBytes("US-ASCII");
			if (name(crt).indexOf('/') > 0)
				break;
		}
		certificate = new File(disc.root, "CERTIFICATE/app.discroot.crt");
		Files.write(certificate.toPath(), crt);

		System.setProperty("BDJ_DISC", disc.root.getPath());
		System.setProperty("BDJ_HOME", Files.createTempDirectory("bdj-home").toFile().getPath());
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ResetBDJModule();
		post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);
	}

	/** Title 1's xlet selects title 2 through its title context; the engine's title change swaps the xlets. */
	@Test(timeout = 120000)
	public void anXletSelectsATitleWhoseXletReplacesIt() throws Exception {
		title(1);
		await("first started");
		await("first destroyed");
		await("second started");
		assertEquals(2, RegisterAccess.getInstance().getPSR(4));
	}

	/** Player registers read and written through the BD-J register APIs, and the BD+ status message. */
	@Test(timeout = 120000)
	public void registersReachTheEngine() throws Exception {
		RegisterAccess.getInstance().setGPR(7, 4711);
		title(2);
		await("second started");
		assertEquals(4711, RegisterAccess.getInstance().getGPR(7)); // kept across the title change
		// the first title change seeds the user preferences from the player's setting registers
		assertEquals("eng", favourite("User Language"));
		assertEquals("us", favourite("Country Code"));
		assertEquals("255", favourite("Parental Rating"));
		// a setting the player changes reaches the preferences
		PlaybackControlEngine.getInstance().setPSR(17, 0x667261);
		for (int i = 0; i < 100 && !"fra".equals(favourite("User Language Subtitles")); i++)
			Thread.sleep(100);
		assertEquals("fra", favourite("User Language Subtitles"));

		Status status = Status.getInstance();
		status.set(0x12345678);
		assertEquals(0x12345678, status.get());
		final List received = new ArrayList();
		status.addListener(new StatusListener() {
			public void receive(int info) {
				received.add(Integer.valueOf(info));
			}
		});
		post(5, 0, 101, 7, -1);
		post(5, 0, 102, 9, -1);
		assertEquals("[9]", received.toString());
	}

	/** Key messages (2) reach the listeners registered for them; UOP messages (1) reach the engine. */
	@Test(timeout = 120000)
	public void keysAndUOPsReachTheirTargets() throws Exception {
		final BlockingQueue keys = new LinkedBlockingQueue();
		UserEventRepository repository = new UserEventRepository("keys");
		repository.addKey(38);
		repository.addKey(415);
		EventManager.getInstance().addUserEventListener(new UserEventListener() {
			public void userEventReceived(UserEvent e) {
				keys.add(e.getCode() + " " + e.getType());
			}
		}, repository);
		post(2, 0, 38, 256, -1);
		post(2, 0, 415, 256, -1);
		post(2, 0, 38, 257, -1);
		// VK_PLAY gets its release 300 ms after the press; the arrow key only the one posted
		assertEquals("38 401", keys.poll(20, TimeUnit.SECONDS));
		assertEquals("415 401", keys.poll(20, TimeUnit.SECONDS));
		assertEquals("415 402", keys.poll(20, TimeUnit.SECONDS));
		assertEquals("38 402", keys.poll(20, TimeUnit.SECONDS));

		// the menu-call UOP (a mask beyond 32 bits) reaches the engine, which starts the top menu
		title(2);
		await("second started");
		post(1, 0, 0x80L << 32, -1, -1);
		await("second destroyed");
		assertEquals(0, RegisterAccess.getInstance().getPSR(4));
	}

	/** A disc eject and a BDMV change destroy the running xlets; the BDMV change also drops key listeners and SI. */
	@Test(timeout = 120000)
	public void ejectAndBDMVChangeEndTheRunningXlets() throws Exception {
		title(2);
		await("second started");
		post(3, ModuleEvent.DISC_CHANGE_EJECT, -1, -1, -1);
		await("second destroyed");
		post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);

		title(2);
		await("second started");
		final List keys = new ArrayList();
		UserEventRepository repository = new UserEventRepository("keys");
		repository.addKey(40);
		EventManager.getInstance().addUserEventListener(new UserEventListener() {
			public void userEventReceived(UserEvent e) {
				keys.add("before");
			}
		}, repository);
		Service title2 = SIManager.createInstance().getService(new BDLocator("bd://2"));
		post(3, ModuleEvent.BDMV_CHANGE, -1, -1, -1);
		await("second destroyed");
		// the SI built from the old BDMV is dropped
		assertNotSame(title2, SIManager.createInstance().getService(new BDLocator("bd://2")));
		// the listeners registered before the change hear no more keys
		final BlockingQueue after = new LinkedBlockingQueue();
		EventManager.getInstance().addUserEventListener(new UserEventListener() {
			public void userEventReceived(UserEvent e) {
				after.add("after");
			}
		}, repository);
		post(2, 0, 40, 256, -1);
		assertEquals("after", after.poll(20, TimeUnit.SECONDS));
		assertEquals("[]", keys.toString());
	}

	/** Another disc inserted: the disc id and the binding-unit paths built from it name the new disc. */
	@Test(timeout = 120000)
	public void anInsertedDiscRenewsThePropertiesThatNameIt() throws Exception {
		File id = new File(System.getProperty("BDJ_DISC"), "CERTIFICATE/id.bdmv");
		byte[] first = Files.readAllBytes(id.toPath());
		try {
			Files.write(id.toPath(), SampleDisc.id(ORG, "00000000000000000000000000000002"));
			post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);
			BDJProperties p = BDJProperties.getInstance();
			assertEquals("2", p.getProperties("bluray.disc.id"));
			assertTrue(p.getProperties("binding.bumf.path"), p.getProperties("binding.bumf.path").endsWith("2.bumf"));
			assertTrue(p.getProperties("binding.busf.path"), p.getProperties("binding.busf.path").endsWith("2.busf"));
			assertTrue(System.getProperty("binding.disc.root"), System.getProperty("binding.disc.root").endsWith("2"));
		} finally {
			Files.write(id.toPath(), first);
			post(3, ModuleEvent.DISC_CHANGE_INSERT, -1, -1, -1);
		}
	}

	/** The boot makes the persistent root, even when the certificate's Base64 name is a nested path. */
	@Test
	public void thePersistentRootIsNamedAfterTheDiscCertificate() throws Exception {
		File root = new File(System.getProperty("dvb.persistent.root"));
		assertEquals(new File(System.getProperty("pelvodor.root"), name(Files.readAllBytes(certificate.toPath()))), root);
		assertTrue(root + " is missing", root.isDirectory());
	}

	/** The player starts a title, as its selectTitle does for the platform. */
	private static void title(int title) {
		events.clear();
		assertEquals(0, PlaybackControlEngine.getInstance().selectTitle(title, -1, true));
	}

	private static void post(int msg, int sub, long title, int bdjo, int playlist) {
		BDJtoModuleManager.PostMessage(new ModuleEvent(msg, sub, title, bdjo, playlist, true));
	}

	private static void await(String event) throws InterruptedException {
		List seen = new ArrayList();
		for (Object e; (e = events.poll(30, TimeUnit.SECONDS)) != null;) {
			if (e.equals(event))
				return;
			seen.add(e);
		}
		throw new AssertionError("no \"" + event + "\"; seen " + seen);
	}

	/** The most favoured value of a user preference, as an xlet reads it. */
	private static String favourite(String name) {
		GeneralPreference p = new GeneralPreference(name);
		UserPreferenceManager.getInstance().read(p);
		return p.getMostFavourite();
	}

	/** The persistent directory name of a root certificate: the Base64 of its SHA-1. */
	private static String name(byte[] certificate) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
	}

	/**
	 * Makes the one xlet of an XletDisc BDJO autostart (control code 1, byte 82) and bound to
	 * its title as well as the disc (binding 3, top bits of byte 109).
	 */
	private static void autostartTitleBound(File bdjo) throws IOException {
		byte[] b = Files.readAllBytes(bdjo.toPath());
		b[82] = 1;
		b[109] |= (byte) 0xC0;
		Files.write(bdjo.toPath(), b);
	}
}
