/*
 * Checks the screen side of an xlet against the module's main frame. It covers component stacking
 * in HScene and HContainer, the frame following each HAVi device mode and the graphics
 * configuration the xlet chooses, a background colour reaching the engine's background plane,
 * template matching, and device reservation. The tests share the default HScene, the default
 * screen's devices and one ResourceClient, so every reservation is released in a finally block
 * before its test ends. The X server reports frame sizes late, so assertSize polls the frame
 * before comparing.
 */
package org.havi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvodor.bdjm.BDJModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import org.davic.resources.ResourceClient;
import org.dvb.event.EventManagerTest;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.junit.Test;

/**
 * The screen side of an xlet: its default HScene in the BDJ main frame and the stacking order of
 * its components, the screen set up for each title's HAVi configuration, the graphics
 * configuration an xlet chooses, and the background colour it sets.
 */
public class SceneTest {

	/**
	 * One client for every reservation here; deviceHeldByOneClientRefusesAnother compares it with
	 * a second one.
	 */
	private static final ResourceClient CLIENT = EventManagerTest.client();

	@Test
	public void sceneStacksItsComponentsFrontToBack() {
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		// The default scene is a child of the module's frame, which is why it is showing once made
		// visible.
		assertSame(BDJModule.getInstance().getFrame(), scene.getParent());
		scene.setVisible(true);
		assertTrue(scene.isShowing());
		// The scene is shared with the other tests, so it is emptied before the order is checked.
		scene.removeAll();
		Component a = part("A"), b = part("B"), c = part("C"), d = part("D");
		scene.add(a);
		scene.add(b);
		scene.add(c);

		// Index 0 is the front, so adding a, b and c in turn reads ABC; addAfter puts d directly
		// behind a, at index 1, and returns d.
		assertSame(d, scene.addAfter(d, a));
		assertEquals("ADBC", order(scene));
		scene.remove(d);
		// components that already lie in front of their target
		scene.addBefore(a, c);
		assertEquals("BAC", order(scene));
		// popInFrontOf puts b directly in front of c, turning BAC into ABC.
		assertTrue(scene.popInFrontOf(b, c));
		assertEquals("ABC", order(scene));
		// pushBehind puts a directly behind b, giving BAC; then b directly behind c gives ACB.
		assertTrue(scene.pushBehind(a, b));
		assertEquals("BAC", order(scene));
		assertTrue(scene.pushBehind(b, c));
		assertEquals("ACB", order(scene));

		// HContainer follows the same rule: addAfter(a, b) turns ABC into BAC, and addBefore(b, c)
		// turns BAC back into ABC.
		HContainer group = new HContainer();
		group.add(a);
		group.add(b);
		group.add(c);
		group.addAfter(a, b);
		assertEquals("BAC", order(group));
		group.addBefore(b, c);
		assertEquals("ABC", order(group));
	}

	@Test
	public void screenFollowsTheTitlesConfigurationAndTheXletsChoice() throws Exception {
		Frame frame = BDJModule.getInstance().getFrame();
		// a title of HAVi configuration 2, then one of configuration 1, as the module sets them up
		HScreen.reinit();
		HScreen.getDefaultHScreen().setDeviceMode(2);
		HScreen.getDefaultHScreen().onVideoSizeChange(1280, 720);
		assertSize(frame, 1280, 720);
		HScreen.reinit();
		HScreen.getDefaultHScreen().setDeviceMode(1);
		HScreen.getDefaultHScreen().onVideoSizeChange(1920, 1080);
		assertSize(frame, 1920, 1080);

		// the xlet switches its graphics device to 1280x720
		HGraphicsDevice device = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
		final List events = new Vector();
		// Records the source of each configuration event; exactly one, from this device, is
		// expected after the switch.
		device.addScreenConfigurationListener(new HScreenConfigurationListener() {
			public void report(HScreenConfigurationEvent e) {
				events.add(e.getSource());
			}
		});
		HGraphicsConfiguration[] all = device.getConfigurations();
		HGraphicsConfiguration hd = null;
		// hd is the last offered configuration with a 1280x720 resolution.
		for (int i = 0; i < all.length; i++)
			if (all[i].getPixelResolution().equals(new Dimension(1280, 720)))
				hd = all[i];
		// setGraphicsConfiguration needs the device reserved; the release sits in finally so a
		// failed set still leaves the device free for later tests.
		assertTrue(device.reserveDevice(CLIENT));
		try {
			assertTrue(device.setGraphicsConfiguration(hd));
		} finally {
			device.releaseDevice();
		}
		assertSame(hd, device.getCurrentConfiguration());
		// At 50 percent punch-through both overloads give alpha 127, half of 255 with the fraction
		// dropped.
		assertEquals(127, hd.getPunchThroughToBackgroundColor(50).getAlpha());
		assertEquals(127, hd.getPunchThroughToBackgroundColor(Color.red, 50).getAlpha());
		assertEquals("[" + device + "]", events.toString());
		// The switch also moves the background and video devices to 1280x720, down to the
		// resolution preference in the video configuration's template.
		assertSize(frame, 1280, 720);
		assertEquals(new Dimension(1280, 720), HScreen.getDefaultHScreen().getDefaultHBackgroundDevice()
				.getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1280, 720), HScreen.getDefaultHScreen().getDefaultHVideoDevice()
				.getCurrentConfiguration().getPixelResolution());
		assertEquals(new Dimension(1280, 720), HScreen.getDefaultHScreen().getDefaultHVideoDevice()
				.getCurrentConfiguration().getConfigTemplate().getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION));

		// a preferred size the device does not offer keeps the current one
		HGraphicsConfigTemplate odd = new HGraphicsConfigTemplate();
		// 1000x500 is not offered, so the best configuration is the current 1280x720; a String in
		// place of the Dimension gives the same answer.
		odd.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1000, 500),
				HScreenConfigTemplate.PREFERRED);
		HGraphicsConfiguration kept = device.getBestConfiguration(odd);
		assertEquals(new Dimension(1280, 720), kept.getPixelResolution());
		odd.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, "1000x500", HScreenConfigTemplate.PREFERRED);
		assertEquals(new Dimension(1280, 720), device.getBestConfiguration(odd).getPixelResolution());
		assertTrue(device.reserveDevice(CLIENT));
		try {
			// Setting the configuration the device already uses succeeds and leaves the frame size
			// unchanged.
			assertTrue(device.setGraphicsConfiguration(kept));
		} finally {
			device.releaseDevice();
		}
		assertSize(frame, 1280, 720);

		// where a component of its scene lies on the screen
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		Component box = part("box");
		box.setBounds(640, 360, 320, 180);
		scene.add(box);
		// In the 1280x720 configuration the box at 640,360 sized 320x180 maps to screen fractions:
		// 640/1280 = 0.5, 360/720 = 0.5, 320/1280 = 0.25, 180/720 = 0.25.
		HScreenRectangle r = hd.getComponentHScreenRectangle(box);
		assertEquals(0.5f, r.x, 0.001f);
		assertEquals(0.5f, r.y, 0.001f);
		assertEquals(0.25f, r.width, 0.001f);
		assertEquals(0.25f, r.height, 0.001f);
		// A component in no scene has no screen rectangle.
		assertNull(hd.getComponentHScreenRectangle(part("elsewhere")));
	}

	@Test
	public void backgroundColourFillsTheBackgroundPlane() throws Exception {
		HBackgroundDevice device = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
		HStillImageBackgroundConfiguration config = (HStillImageBackgroundConfiguration) device.getCurrentConfiguration();
		Color colour = new Color(0x20, 0x40, 0x80);
		try {
			config.setColor(colour);
			fail("the colour is set without the device reserved");
		} catch (HPermissionDeniedException e) {
		}
		assertTrue(device.reserveDevice(CLIENT));
		try {
			config.setColor(colour);
		} finally {
			device.releaseDevice();
		}
		// the pixels the engine received for its 1920x1080 background plane
		BackgroundPCEDevice plane = device.getPCEBackgroundDevice();
		assertEquals(1920, plane.imgWidth);
		assertEquals(1080, plane.imgHeight);
		assertEquals(colour.getRGB(), plane.javaGraphic[0]);
		assertEquals(colour.getRGB(), plane.javaGraphic[1920 * 1080 - 1]);
	}

	@Test
	public void templateWithoutAResolutionKeepsTheDevicesAndAPreferredOneIsTaken() throws Exception {
		HScreen screen = HScreen.getDefaultHScreen();
		HGraphicsConfigTemplate preferred = new HGraphicsConfigTemplate();
		preferred.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720),
				HScreenConfigTemplate.PREFERRED);
		// A template preferring 1280x720 picks that configuration of the graphics device.
		assertEquals(new Dimension(1280, 720),
				screen.getDefaultHGraphicsDevice().getBestConfiguration(preferred).getPixelResolution());

		// the background device at 1280x720, asked for a still image alone
		HBackgroundDevice device = screen.getDefaultHBackgroundDevice();
		HBackgroundConfiguration before = device.getCurrentConfiguration();
		HBackgroundConfigTemplate still = new HBackgroundConfigTemplate();
		still.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
		// This set is made without a reservation, and the earlier configuration is restored in
		// finally so the other tests find the background device as before.
		device.setBackgroundConfiguration(device.getConfigurations()[1]);
		try {
			// The template names only STILL_IMAGE, so the best match keeps the device's current
			// resolution.
			assertEquals(new Dimension(1280, 720), device.getBestConfiguration(still).getPixelResolution());
		} finally {
			device.setBackgroundConfiguration(before);
		}
	}

	@Test
	public void deviceHeldByOneClientRefusesAnother() {
		HBackgroundDevice device = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
		ResourceClient other = EventManagerTest.client();
		assertTrue(device.reserveDevice(CLIENT));
		try {
			assertFalse(device.reserveDevice(other));
			// The holder may reserve again and stays the client, while another client is refused
			// until the release.
			assertTrue(device.reserveDevice(CLIENT));
			assertSame(CLIENT, device.getClient());
		} finally {
			device.releaseDevice();
		}
		assertTrue(device.reserveDevice(other));
		device.releaseDevice();
	}

	/** The frame's size once the X server has reported the sizes set before: its reports come later. */
	private static void assertSize(Frame frame, int width, int height) throws InterruptedException {
		Dimension size = new Dimension(width, height);
		// Polls up to 100 times at 50 ms, about five seconds, then waits 300 ms more so a late
		// report that changes the size again comes in before the comparison.
		for (int i = 0; i < 100 && !frame.getSize().equals(size); i++)
			Thread.sleep(50);
		Thread.sleep(300);
		assertEquals(size, frame.getSize());
	}

	private static Component part(String name) {
		// Component is abstract, so an empty anonymous subclass gives a plain named component.
		Component c = new Component() {
		};
		c.setName(name);
		return c;
	}

	private static String order(Container c) {
		// Child names in index order, which reads front to back.
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < c.getComponentCount(); i++)
			s.append(c.getComponent(i).getName());
		return s.toString();
	}
}
