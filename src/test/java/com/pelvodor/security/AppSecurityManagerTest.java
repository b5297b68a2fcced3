package com.pelvodor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pelvodor.application.XletDisc;
import com.pelvodor.security.permission.AppPolicy;
import com.sun.media.util.MediaThread;

import java.nio.file.Files;
import java.security.AccessController;
import java.security.Permissions;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextPermission;

import org.dvb.application.AppID;
import org.junit.Test;

/**
 * The platform's security manager, installed before the policy as BDJModule installs it: platform
 * code passes, xlet code (classes of the disc's class loader) is checked against AppPolicy.
 */
public class AppSecurityManagerTest {

	@Test
	public void platformCodePassesAndXletCodeIsCheckedAgainstThePolicy() throws Exception {
		XletDisc disc = new XletDisc();
		disc.jar("00073", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[0]);
		System.setProperty("pelvodor.root", Files.createTempDirectory("pelvodor").toFile().getPath());
		if (!(System.getSecurityManager() instanceof AppSecurityManager))
			System.setSecurityManager(new AppSecurityManager());

		// the JDK's default policy grants class-path code neither of these
		System.setProperty("bluray.test.property", "set");
		Policy.setPolicy(new AppPolicy());

		Function xlet = (Function) XletDisc.loader("00073", new AppID(0x56789abc, 0x24), "f1-security")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		assertEquals(System.getProperty("java.version"), xlet.apply((Supplier) () -> System.getProperty("java.version")));
		try {
			xlet.apply((Supplier) () -> System.getProperty("user.home"));
			fail("xlet code read user.home");
		} catch (SecurityException expected) {
		}
		// the title context it runs in: the one context and its content handlers (none: no title plays here)
		ServiceContext[] contexts = (ServiceContext[]) xlet.apply((Supplier) () -> ServiceContextFactory.getInstance().getServiceContexts());
		assertEquals(1, contexts.length);
		assertEquals(0, ((Object[]) xlet.apply((Supplier) () -> contexts[0].getServiceContentHandlers())).length);
		// a grant of every service context method on its own contexts is none on any context
		Permissions own = new Permissions();
		own.add(new ServiceContextPermission("*", "own"));
		assertFalse(own.implies(new ServiceContextPermission("stop", "*")));
		// platform code that acts for the xlet with its own rights
		assertEquals(System.getProperty("user.home"), xlet.apply((Supplier) () -> AccessController.doPrivileged(
				(PrivilegedAction) () -> System.getProperty("user.home"))));

		// threads of the root group: JMF renames its own while it builds a player for the xlet
		final Thread media = new MediaThread();
		ThreadGroup root = Thread.currentThread().getThreadGroup();
		while (root.getParent() != null)
			root = root.getParent();
		final Thread other = new Thread(root, "other");
		xlet.apply((Supplier) () -> { media.setName("JMF"); return null; });
		try {
			xlet.apply((Supplier) () -> { other.setName("renamed"); return null; });
			fail("xlet code renamed a thread of the root group");
		} catch (SecurityException expected) {
		}
	}
}
