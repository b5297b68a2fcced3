/*
 * Boots the sample disc once per class. For each test it then realizes and starts a player on
 * playlist 00001, waiting for the realize, start and first play-item events before clearing what
 * was heard. Each test takes a control by its interface name, drives it and checks two things: the
 * engine's state, read through player registers, and the events the shared Heard listener
 * collects. The last test feeds engine messages straight into PCEMessageHandlerImpl.dispatch to
 * see them turn into UO mask, table change and aspect ratio events.
 */
package com.pelvodor.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;

import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PanningControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskedEvent;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.CodingType;
import org.davic.media.LanguageNotAvailableException;
import org.dvb.media.AspectRatioChangedEvent;
import org.dvb.media.SubtitleSelectedEvent;
import org.dvb.media.VideoFormatControl;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BD-J, DAVIC and DVB controls an xlet gets from its playlist player (playlist 00001 of the
 * SampleDisc, started), working through the engine and reporting the engine's messages.
 */
public class ControlsTest {

	private Player player;
	/**
	 * Registered as controller, playback, subtitle, UO mask and video format listener; the asserts
	 * expect take to yield an event of the given class within its bound, and clear drops what was
	 * heard so far.
	 */
	private DiscXlet.Heard heard = new DiscXlet.Heard();

	@BeforeClass
	public static void boot() throws Exception {
		// One boot serves every test; each test only opens and closes its own player.
		DiscXlet.boot();
	}

	@Before
	public void start() throws Exception {
		player = DiscXlet.player("bd://1.PLAYLIST:00001");
		player.addControllerListener(heard);
		// Realizing must complete before getControl, which a JMF controller refuses while
		// unrealized.
		player.realize();
		assertNotNull(heard.take(RealizeCompleteEvent.class, 10));
		((PlaybackControl) player.getControl("org.bluray.media.PlaybackControl")).addPlaybackControlListener(heard);
		player.start();
		assertNotNull(heard.take(StartEvent.class, 10));
		assertNotNull(heard.take(PlaybackPlayItemEvent.class, 10)); // the engine plays the playlist from its first item
		// Start-up events are dropped so each test sees only what its own calls cause.
		heard.clear();
	}

	@After
	public void close() {
		// player stays null if DiscXlet.player threw, and then there is nothing to close.
		if (player != null)
			player.close();
	}

	/**
	 * Reads a player status register; the tests use register 7 to follow the current play item.
	 */
	private static long psr(int n) {
		return RegisterAccess.getInstance().getPSR(n);
	}

	@Test
	public void playbackControlSkipsAndReportsPlayItemsAndMarks() throws Exception {
		PlaybackControl c = (PlaybackControl) player.getControl("org.bluray.media.PlaybackControl");
		// Skipping to item 1 sets PSR 7 to 1 and, a second into the item, reaches entry mark 1.
		c.skipToPlayItem(1);
		assertEquals(1, psr(7));
		assertEquals(1, ((PlaybackPlayItemEvent) heard.take(PlaybackPlayItemEvent.class, 3)).getPlayItem());
		// the entry mark a second into item 1
		assertEquals(1, ((PlaybackMarkEvent) heard.take(PlaybackMarkEvent.class, 3)).getMark());

		// Mark 1 is the last of the playlist's two marks, so there is no next entry mark.
		assertFalse(c.skipToNextMark(PlaybackControl.ENTRYMARK));
		c.skipToMark(0);
		assertEquals(0, psr(7));
		// From mark 0 the next entry mark is mark 1 in item 1, which moves PSR 7 back to 1.
		assertTrue(c.skipToNextMark(PlaybackControl.ENTRYMARK));
		assertEquals(1, psr(7));
		try {
			// Only the mark-type constants are accepted.
			c.skipToNextMark(3);
			fail("3 is no mark type");
		} catch (IllegalArgumentException e) {
		}
		try {
			// Mark numbers run 0 and 1 only.
			c.skipToMark(2);
			fail("the playlist has two marks");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void playListChangeControlSwitchesPlayLists() throws Exception {
		PlayListChangeControl c = (PlayListChangeControl) player.getControl("org.bluray.media.PlayListChangeControl");
		c.selectPlayList(new BDLocator("bd://1.PLAYLIST:00003"));
		assertEquals(3, c.getCurrentPlayList().getPlayListId());
		try {
			// The failed selection leaves playlist 00003 current.
			c.selectPlayList(new BDLocator("bd://1.PLAYLIST:00002"));
			fail("no playlist 00002 on the disc");
		} catch (InvalidPlayListException e) {
		}
		assertEquals(3, c.getCurrentPlayList().getPlayListId());
	}

	@Test
	public void streamsAndAudioAreSelectedThroughTheControls() throws Exception {
		AngleControl angles = (AngleControl) player.getControl("org.bluray.media.AngleControl");
		assertEquals(1, angles.getAvailableAngles());
		assertEquals(1, angles.getCurrentAngle());
		try {
			// Angles are numbered from 1, and this playlist has one.
			angles.selectAngle(2);
			fail("one angle");
		} catch (InvalidAngleException e) {
		}

		SubtitlingControl subtitles = (SubtitlingControl) player.getControl("org.bluray.media.SubtitlingControl");
		subtitles.addSubtitleListener(heard);
		assertArrayEquals(new int[] {1, 2}, subtitles.listAvailableStreamNumbers());
		// Stream 2 is a German text subtitle, which has a style; stream 1 is presentation
		// graphics, whose style query throws.
		subtitles.selectStreamNumber(2);
		assertNotNull(heard.take(SubtitleSelectedEvent.class, 1));
		assertEquals(2, subtitles.getCurrentStreamNumber());
		assertSame(CodingType.TEXT_SUBTITLE, subtitles.getCurrentSubtitleType());
		assertEquals("deu", subtitles.getCurrentLanguage());
		assertEquals(0, subtitles.getSubtitleStyle());
		try {
			subtitles.selectStreamNumber(3);
			fail("two subtitle streams");
		} catch (StreamNotAvailableException e) {
		}
		subtitles.selectStreamNumber(1);
		assertSame(CodingType.PRESENTATION_GRAPHICS, subtitles.getCurrentSubtitleType());
		try {
			subtitles.getSubtitleStyle();
			fail("a PG stream has no style");
		} catch (TextSubtitleNotAvailableException e) {
		}

		// The DAVIC language control name yields the primary audio control, where selecting a
		// language moves the stream number: fra is stream 2 and eng is stream 1.
		PrimaryAudioControl audio = (PrimaryAudioControl) player.getControl("org.davic.media.LanguageControl");
		assertArrayEquals(new String[] {"eng", "fra"}, audio.listAvailableLanguages());
		audio.selectLanguage("fra");
		assertEquals("fra", audio.getCurrentLanguage());
		assertEquals(2, audio.getCurrentStreamNumber());
		audio.selectStreamNumber(1);
		assertEquals("eng", audio.getCurrentLanguage());
		try {
			audio.selectStreamNumber(3);
			fail("two audio streams");
		} catch (StreamNotAvailableException e) {
		}
		try {
			audio.selectLanguage("deu");
			fail("no German audio");
		} catch (LanguageNotAvailableException e) {
		}

		PanningControl panning = (PanningControl) player.getControl("org.bluray.media.PanningControl");
		panning.setLeftRight(0.5f);
		assertEquals(0.5f, panning.getLeftRight(), 0);
		// setPosition replaces the left-right value set just before.
		panning.setPosition(-0.5f, 0.25f);
		assertEquals(-0.5f, panning.getLeftRight(), 0);
		assertEquals(0.25f, panning.getFrontRear(), 0); // as the engine holds it
	}

	@Test
	public void maskedUOsAreThoseOfThePlayListsTable() throws Exception {
		UOMaskTableControl uo = (UOMaskTableControl) player.getControl("org.bluray.media.UOMaskTableControl");
		// One flag per UO; playlist 00001's table masks none, while 00003's masks only entry 2.
		boolean[] masked = uo.getMaskedUOTable();
		for (int i = 0; i < masked.length; i++)
			assertFalse("UO " + i, masked[i]); // playlist 00001 masks none
		((PlayListChangeControl) player.getControl("org.bluray.media.PlayListChangeControl")).selectPlayList(new BDLocator("bd://1.PLAYLIST:00003"));
		masked = uo.getMaskedUOTable();
		for (int i = 0; i < masked.length; i++)
			assertEquals("UO " + i, i == 2, masked[i]); // 00003 masks chapter search, not time search
	}

	@Test
	public void engineMessagesReachUOMaskAndVideoFormatListeners() throws Exception {
		UOMaskTableControl uo = (UOMaskTableControl) player.getControl("org.bluray.media.UOMaskTableControl");
		uo.addUOMaskTableEventListener(heard);
		VideoFormatControl format = (VideoFormatControl) player.getControl("org.dvb.media.VideoFormatControl");
		format.addVideoFormatListener(heard);
		// 64 flags, the upper and lower halves that the mask events below address.
		assertEquals(64, uo.getMaskedUOTable().length);

		// the engine's callback: masked UO bits of the upper half (move down, activate), then the lower
		PCEMessageHandlerImpl engine = PCEMessageHandlerImpl.getInstance();
		// Each row holds the mask bits and their half, 1 for upper and 0 for lower; each dispatch
		// is awaited before the next, so a missing event points to its row.
		int[][] masked = { {0x02, 1}, {0x20, 1}, {0x100, 0} };
		for (int i = 0; i < masked.length; i++) {
			engine.dispatch(GPIMsgContants.GPI_WM_BDJ_MASK_EVENT, masked[i][0], masked[i][1]);
			assertNotNull(heard.take(UOMaskedEvent.class, 1));
		}
		// A UOPs change with zero arguments is reported as a whole-table change.
		engine.dispatch(GPIMsgContants.GPI_WM_UOPS_CHANGE, 0, 0);
		assertNotNull(heard.take(UOMaskTableChangedEvent.class, 1));
		// A content profile change with argument 2 reaches the video format listeners as an aspect
		// ratio change.
		engine.dispatch(GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED, 2, 0);
		assertNotNull(heard.take(AspectRatioChangedEvent.class, 1));
	}
}
