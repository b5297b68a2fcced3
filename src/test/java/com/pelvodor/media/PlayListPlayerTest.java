package com.pelvodor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.media.Controller;
import javax.media.ControllerErrorEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.Time;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.havi.ui.HSound;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JMF players an xlet of title 1 makes with javax.media.Manager for bd: locators: a playlist played
 * by the engine to its end, and an interactive sound of BDMV/AUXDATA/sound.bdmv.
 */
public class PlayListPlayerTest {

	@BeforeClass
	public static void boot() throws Exception {
		DiscXlet.boot();
	}

	@Test
	public void playListPlayerPlaysThePlayListToItsEnd() throws Exception {
		Player p = DiscXlet.player("bd://1.PLAYLIST:00001");
		DiscXlet.Heard heard = new DiscXlet.Heard();
		p.addControllerListener(heard);
		try {
			assertEquals(1, ((BDLocator) ((ServiceMediaHandler) p).getServiceContentLocators()[0]).getPlayListId());
			p.realize();
			assertNotNull(heard.take(RealizeCompleteEvent.class, 10));
			((PlaybackControl) p.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(heard);
			DiscXlet.EngineCallback engine = new DiscXlet.EngineCallback();
			p.start();
			assertNotNull(heard.take(StartEvent.class, 10));
			assertNotNull(heard.take(PlaybackPlayItemEvent.class, 10)); // the engine plays the playlist from its first item

			// media time events: asked twice for one time, told once
			MediaTimeEventControl events = (MediaTimeEventControl) p.getControl("org.davic.media.MediaTimeEventControl");
			long at = p.getMediaTime().getNanoseconds() + 800000000L;
			events.notifyWhen(heard, at, 7);
			events.notifyWhen(heard, at, 7);
			MediaTimeEvent e = (MediaTimeEvent) heard.take(MediaTimeEvent.class, 3);
			assertNotNull(e);
			assertSame(heard, e.getSource());
			assertEquals(at, e.getEventTime());
			assertEquals(7, e.getEventId());
			assertEquals(Controller.Started, p.getState());
			assertTrue(p.getMediaTime().getNanoseconds() > at - 220000000L);
			assertNull(heard.take(MediaTimeEvent.class, 1));

			// a seek (JMF stops, sets, starts) goes on with the playlist selected last
			((PlayListChangeControl) p.getControl("org.bluray.media.PlayListChangeControl")).selectPlayList(new BDLocator("bd://1.PLAYLIST:00003"));
			p.setMediaTime(new Time(5.0));
			assertEquals(3, RegisterAccess.getInstance().getPSR(6));

			// the 5 s left of playlist 00003 at 60 times the speed
			p.setRate(60);
			assertNotNull(heard.take(EndOfMediaEvent.class, 10));
			assertNull("the engine's message callback threw " + engine.thrown, engine.thrown);
		} finally {
			p.close();
		}
		// the media time worker ends with the player
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
			Thread t = (Thread) i.next();
			if (t.getName().equals("MediaTimeWorkThread")) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
	}

	/** Title changes from title 1, which plays its autostart playlist: the old title's player stops, the new one's playlist plays on. */
	@Test
	public void aTitleChangeLeavesTheNewTitlesPlayListPlaying() throws Exception {
		PlaybackControlEngine engine = PlaybackControlEngine.getInstance();
		TitleContextImpl tc = (TitleContextImpl) TitleContextImpl.getInstance();
		for (int change = 0; change < 2; change++) { // the first change's player is one no other test has run
			ServiceContentHandler old = tc.getServiceContentHandlers()[0];
			assertEquals(0, engine.selectTitle(1, -1, false));
			ServiceContentHandler[] h = tc.getServiceContentHandlers();
			for (int i = 0; i < 100 && (h.length == 0 || h[0] == old); i++, h = tc.getServiceContentHandlers())
				Thread.sleep(100);
			assertTrue(h.length == 1 && h[0] != old);
		}
		assertEquals(1, engine.getCurrentPlayList());
		long t = engine.getMediaTimePosition();
		Thread.sleep(500);
		assertTrue(engine.getMediaTimePosition() > t);
	}

	@Test
	public void onlyPlayListsOfTheTitlesBDJOGivePlayers() throws Exception {
		DiscXlet.player("bd://1.PLAYLIST:00001").close();
		try {
			DiscXlet.player("bd://1.PLAYLIST:00003");
			fail("playlist 00003 is not among the BDJO's playlists");
		} catch (NoPlayerException e) {
		}
	}

	@Test
	public void interactiveSoundPlaysToItsEnd() throws Exception {
		Player p = DiscXlet.player("bd://SOUND:00");
		DiscXlet.Heard heard = new DiscXlet.Heard();
		p.addControllerListener(heard);
		try {
			p.start();
			assertNotNull(heard.take(StartEvent.class, 10));
			assertNotNull(heard.take(EndOfMediaEvent.class, 5));
			GainControl gain = (GainControl) p.getControl("javax.media.GainControl");
			gain.setDB(-6f);
			assertEquals(-6f, gain.getDB(), 0f);
		} finally {
			p.close();
		}

		// a sound the disc's sound.bdmv does not hold
		Player missing = DiscXlet.player("bd://SOUND:05");
		missing.addControllerListener(heard);
		try {
			missing.realize();
			assertNotNull(heard.take(ControllerErrorEvent.class, 10));
		} finally {
			missing.close();
		}
	}

	/** A looped HSound is played again at each of its ends (engine message 61445) until it is stopped. */
	@Test
	public void aLoopedHSoundRepeatsUntilStopped() throws Exception {
		final BlockingQueue ends = new LinkedBlockingQueue();
		PCEMessageListener engine = new PCEMessageListener() {
			public void receivePCEMessageEvent(PCEMessageEvent e) {
				if (e.getMsgType() == GPIMsgContants.GPI_WM_END_OF_SOUND)
					ends.add(e);
			}
		};
		PCEMessageHandlerImpl.getInstance().addPCEMessageListener(engine);
		HSound sound = new HSound();
		try {
			sound.load("bd://SOUND:00");
			sound.loop();
			for (int i = 0; i < 3; i++)
				assertNotNull("end " + i + " of the looped sound", ends.poll(5, TimeUnit.SECONDS));
			sound.stop();
			ends.clear();
			assertNull(ends.poll(1, TimeUnit.SECONDS));
			// looped again after the stop, it repeats again
			sound.loop();
			for (int i = 0; i < 2; i++)
				assertNotNull("end " + i + " of the sound looped again", ends.poll(5, TimeUnit.SECONDS));
		} finally {
			sound.dispose();
			PCEMessageHandlerImpl.getInstance().removePCEMessageListener(engine);
		}
	}
}
