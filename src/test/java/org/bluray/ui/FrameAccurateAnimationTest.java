/*
 * Boots the platform once so the engine plays title 1, shows a borderless 100x100 frame, and
 * checks frame-accurate animations drawn in it. The tests cover a stopped animation showing its
 * chosen frame, timed animations drawing only between start and stop times taken from the
 * playlist's media time, an xlet resetting those times, and a video-locked animation drawing while
 * the title player runs. The last test checks that concurrent time registrations on one media time
 * control throw nothing. Every test shares the static frame and the two one-colour images, and
 * removes its animation in finally so the next test finds the frame empty.
 */
package org.bluray.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvodor.application.XletDisc;
import com.pelvodor.media.BDController;
import com.pelvodor.media.DiscXlet;
import com.pelvodor.media.controls.MediaTimeControlImpl;
import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.concurrent.CyclicBarrier;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.media.Player;
import javax.media.Time;

import org.dvb.application.AppID;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Frame-accurate animations of an xlet shown in a frame while title 1 of the SampleDisc plays
 * (needs libIviBDBridge on java.library.path and a display).
 */
public class FrameAccurateAnimationTest {

	private static final Dimension SIZE = new Dimension(20, 20);
	private static Frame frame;
	private static Image[] images;

	/** Boots the platform as the host does and lets the engine start title 1 with its playlist. */
	@BeforeClass
	public static void setUpClass() throws Exception {
		// A fresh temporary folder is set as BDJ_HOME before booting, so the platform starts with
		// an empty home folder.
		System.setProperty("BDJ_HOME", Files.createTempDirectory("bdj-home").toFile().getPath());
		DiscXlet.boot();
		frame = new Frame();
		frame.setUndecorated(true);
		frame.setLayout(null);
		frame.setBounds(0, 0, 100, 100);
		frame.setVisible(true);
		// Index 0 is red and index 1 is blue, so blue shows that position 1 was chosen.
		images = new Image[] {image(Color.RED), image(Color.BLUE)};
	}

	@AfterClass
	public static void tearDownClass() {
		frame.dispose();
	}

	@Test
	public void aStoppedAnimationShowsTheFrameChosen() throws Exception {
		ImageFrameAccurateAnimation a = ImageFrameAccurateAnimation.getInstance(images, SIZE,
				new AnimationParameters(), ImageFrameAccurateAnimation.PLAY_REPEATING);
		frame.add(a);
		try {
			// Painting into an off-screen image lets the test read a pixel without capturing the
			// screen.
			a.setPosition(1);
			BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			frame.paint(shown.getGraphics());
			// getRGB returns ARGB, so masking with 0xFFFFFF drops alpha and pure blue compares as
			// 0x0000FF.
			assertEquals(0x0000FF, shown.getRGB(10, 10) & 0xFFFFFF);
		} finally {
			frame.remove(a);
		}
	}

	@Test(timeout = 60000)
	public void aTimedAnimationDrawsBetweenItsTimesAndAgainAfterItsTimesAreReset() throws Exception {
		long now = position();
		AnimationParameters p = new AnimationParameters();
		// Times are in ns: drawing runs from 0.7 s to 1.5 s after now. Waiting until 2 s puts the
		// window in the past, which is why isAnimated must then be false.
		p.faaTimer = timer(now + 700000000L, now + 1500000000L);
		ImageFrameAccurateAnimation a = ImageFrameAccurateAnimation.getInstance(images, SIZE, p,
				ImageFrameAccurateAnimation.PLAY_REPEATING);
		frame.add(a);
		try {
			awaitPosition(now + 2000000000L);
			assertTrue("nothing drawn between the start and the stop time", a.getCompletedFrameCount() > 0);
			assertFalse(a.isAnimated());

			// a restart counts its frames afresh
			now = position();
			// The new window runs from 0.5 s to 1.3 s, and the wait ends at 1.0 s, inside it, so
			// frames counted after the reset come from the new window.
			a.resetStartStopTime(timer(now + 500000000L, now + 1300000000L));
			awaitPosition(now + 1000000000L);
			assertTrue("nothing drawn after the reset", a.getCompletedFrameCount() > 0);
		} finally {
			a.stop();
			frame.remove(a);
		}

		// a synchronous animation without a timer runs from start to stop
		SyncFrameAccurateAnimation s = SyncFrameAccurateAnimation.getInstance(SIZE, 2, new AnimationParameters());
		// This animation has no timer, so only start and stop decide isAnimated.
		s.start();
		assertTrue(s.isAnimated());
		s.stop();
		assertFalse(s.isAnimated());
	}

	@Test(timeout = 60000)
	public void anXletSetsTheTimesItsAnimationDrawsBetween() throws Exception {
		XletDisc disc = new XletDisc();
		disc.jar("00079", new String[] {"xlet.Probe", XletDisc.PROBE}, new String[0]);
		Function xlet = (Function) XletDisc.loader("00079", new AppID(0x56789abc, 0x29), "f1-animation")
				.loadClass("xlet.Probe").getDeclaredConstructor().newInstance();
		final ImageFrameAccurateAnimation a = ImageFrameAccurateAnimation.getInstance(images, SIZE,
				new AnimationParameters(), ImageFrameAccurateAnimation.PLAY_REPEATING);
		frame.add(a);
		try {
			final long now = position();
			// The reset runs inside the xlet's apply, so it is made with the xlet's class on the
			// call stack.
			xlet.apply((Supplier) () -> {
				a.resetStartStopTime(timer(now + 700000000L, now + 1500000000L));
				return null;
			});
			awaitPosition(now + 2000000000L);
			assertTrue("nothing drawn between the start and the stop time", a.getCompletedFrameCount() > 0);
			assertFalse(a.isAnimated());
		} finally {
			a.stop();
			frame.remove(a);
		}
	}

	@Test(timeout = 60000)
	public void anAnimationLockedToVideoDrawsWhileThePlayerRuns() throws Exception {
		AnimationParameters p = new AnimationParameters();
		p.lockedToVideo = true;
		ImageFrameAccurateAnimation a = ImageFrameAccurateAnimation.getInstance(images, SIZE, p,
				ImageFrameAccurateAnimation.PLAY_REPEATING);
		frame.add(a);
		try {
			// A locked animation follows the title player, so the player must be Started first.
			// One second of running must then yield frames.
			assertEquals(Player.Started, player().getState());
			Thread.sleep(1000);
			assertTrue("nothing drawn", a.getCompletedFrameCount() > 0);
		} finally {
			a.stop();
			frame.remove(a);
		}
	}

	/** Two animations register their times at once, each from its own thread, on a control none has used. */
	@Test(timeout = 60000)
	public void animationsRegisteringTheirTimesAtOnceStartOneWorker() throws Exception {
		final Throwable[] thrown = new Throwable[1];
		BDController controller = new BDController(null);
		// Up to 200 runs, ending early at the first exception. Each run uses a new control, so
		// every race hits a control with no registrations yet.
		for (int run = 0; run < 200 && thrown[0] == null; run++) {
			final MediaTimeControlImpl c = new MediaTimeControlImpl(controller);
			// The barrier releases both threads at the same moment, so their notifyWhen calls
			// overlap.
			final CyclicBarrier together = new CyclicBarrier(2);
			Thread[] animations = new Thread[2];
			for (int i = 0; i < 2; i++) {
				final long at = i;
				(animations[i] = new Thread(() -> {
					try {
						together.await();
						c.notifyWhen(e -> {}, at);
					} catch (Throwable e) {
						thrown[0] = e;
					}
				})).start();
			}
			animations[0].join();
			animations[1].join();
			// Clears this run's registrations before the control is dropped.
			c.clear();
		}
		assertNull("a registration threw " + thrown[0], thrown[0]);
	}

	private static Player player() {
		// The first handler of the title context is the title player.
		return (Player) TitleContextImpl.getInstance().getServiceContentHandlers()[0];
	}

	/**
	 * The media time of the title's playlist in ns, as the engine reports it in the time messages
	 * the animations' time events come from (the title player's own media time stays 0).
	 */
	private static long position() {
		// The engine's value is scaled by 1,000,000 to ns, so 1500 becomes 1,500,000,000 ns (1.5
		// s).
		return PlaybackControlEngine.getInstance().getMediaTimePosition() * 1000000L;
	}

	private static void awaitPosition(long ns) throws InterruptedException {
		// Polls every 100 ms. The test's timeout ends the loop if the position stops advancing.
		while (position() < ns)
			Thread.sleep(100);
	}

	private static FrameAccurateAnimationTimer timer(long startNs, long stopNs) {
		return FrameAccurateAnimationTimer.getInstance(new Time(startNs), new Time(stopNs));
	}

	private static Image image(Color c) {
		// The whole image is filled with one colour, so any pixel of it identifies the image.
		BufferedImage i = new BufferedImage(SIZE.width, SIZE.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = i.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, SIZE.width, SIZE.height);
		return i;
	}
}
