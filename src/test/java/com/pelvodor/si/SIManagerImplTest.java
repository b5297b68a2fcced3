/*
 * Tests the SI layer against the disc that SampleDisc.insert writes once for the class. It covers
 * resolving bd: locators to titles, playlists, play items and components, completing locators with
 * the current disc id, answering missing data with DATA_UNAVAILABLE, and cancelling and expiring
 * requests in the queue. Asynchronous answers reach an Answers queue, which the test thread polls
 * with a five-second limit. The disc insert test switches bluray.vfs.root to another directory and
 * puts it back afterwards.
 */
package com.pelvodor.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageHandlerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.LocatorFactory;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SI of the disc written by SampleDisc, answered by the engine stand-in (needs libIviBDBridge on
 * java.library.path).
 */
public class SIManagerImplTest {

	/**
	 * The disc is written once before any test runs, and every test reads that same disc.
	 */
	@BeforeClass
	public static void disc() throws Exception {
		SampleDisc.insert();
	}

	/** Collects what a request answers. */
	static class Answers implements SIRequestor {
		/**
		 * Holds either an SIRetrievable[] on success or an SIRequestFailureType on failure, in the
		 * order they arrive; add throws once ten answers are waiting.
		 */
		BlockingQueue answers = new ArrayBlockingQueue(10);

		public void notifySuccess(SIRetrievable[] r) {
			answers.add(r);
		}

		public void notifyFailure(SIRequestFailureType reason) {
			answers.add(reason);
		}

		/**
		 * A callback that never comes fails the test after five seconds instead of hanging it.
		 */
		Object next() throws InterruptedException {
			Object o = answers.poll(5, TimeUnit.SECONDS);
			if (o == null)
				fail("no answer");
			return o;
		}
	}

	@Test
	public void locatorsResolveToTitlesAndPlayLists() throws Exception {
		SIManager si = SIManager.createInstance();
		Title t = (Title) si.getService(new BDLocator("bd://1"));
		assertSame(TitleType.BDJ_INTERACTIVE, t.getServiceType());
		assertEquals(1, t.getPlayLists().length); // the BDJO's 00004 is not on the disc
		assertEquals(1, t.getPlayLists()[0].getId());
		assertTrue(t.hasAutoPlayList());

		Answers a = new Answers();
		// Title 2's playlist 00001 has two play items; the answer arrives on the request thread,
		// and a.next() waits for it.
		si.retrieveSIElement(new BDLocator("bd://2.PLAYLIST:00001"), a);
		SIRetrievable[] r = (SIRetrievable[]) a.next();
		assertEquals(1, r.length);
		assertEquals(1, ((PlayList) r[0]).getId());
		assertEquals(2, ((PlayList) r[0]).getPlayItems().length);
	}

	@Test
	public void locatorsAreCompletedWithTheCurrentDisc() throws Exception {
		assertEquals("bd://" + SampleDisc.DISC_ID + ".2.PLAYLIST:00001.ITEM:1",
				LocatorFactory.getInstance().transformLocator(new BDLocator("bd://2.PLAYLIST:00001.ITEM:1"))[0]
						.toExternalForm());
	}

	/** The engine's disc insert message: listeners asking for the current disc get the inserted one. */
	@Test
	public void theInsertEventNamesTheInsertedDisc() throws Exception {
		// The other disc is only a CERTIFICATE/id.bdmv whose id ends in abc, and the listener
		// expects that id reported as abc.
		File other = Files.createTempDirectory("other-disc").toFile();
		new File(other, "CERTIFICATE").mkdirs();
		Files.write(new File(other, "CERTIFICATE/id.bdmv").toPath(), SampleDisc.id(0, "00000000000000000000000000000abc"));
		final ArrayList heard = new ArrayList();
		DiscStatusListener l = new DiscStatusListener() {
			public void receiveDiscStatusEvent(DiscStatusEvent e) {
				heard.add(DiscManager.getDiscManager().getCurrentDisc().getId());
			}
		};
		// The current root is saved so that the finally block can restore it before CreateDiscID
		// runs, so the call works on the sample disc again and not on the temporary one.
		String vfs = System.getProperty("bluray.vfs.root");
		DiscManager.getDiscManager().addDiscStatusEventListener(l);
		try {
			System.setProperty("bluray.vfs.root", other.getPath());
			// The assertion right after this call expects the listener to have run already, with
			// the current disc already switched to the inserted one.
			PCEMessageHandlerImpl.getInstance().dispatch(GPIMsgContants.GPI_WM_DISC_INSERT, 0, 0);
			assertEquals("[abc]", heard.toString());
		} finally {
			DiscManager.getDiscManager().removeDiscStatusEventListener(l);
			System.setProperty("bluray.vfs.root", vfs);
			((DiscManagerImpl) DiscManager.getDiscManager()).CreateDiscID();
		}
	}

	@Test
	public void componentsFollowTheStreamTable() throws Exception {
		SIManagerImpl si = (SIManagerImpl) SIManager.createInstance();
		// Arguments are disc (none), title 1, playlist 1, play item 1 and no mark, so the result
		// holds that play item.
		ArrayList r = si.getSIElementsFromLocator(new BDLocator(null, 1, 1, 1, -1, null), SIRequestImpl.REQUEST_SIELEMENT);
		PlayItemImpl item = (PlayItemImpl) r.get(0);
		TitleComponentImpl[] c = (TitleComponentImpl[]) item.getComponents();
		String tags = "";
		for (int i = 0; i < c.length; i++)
			tags += ((BDLocator) c[i].getLocator()).getComponentTags()[0] + " ";
		assertEquals("V1:1 A1:1 A1:2 P:1 P:2 ", tags); // no IG component
		// Components come in stream table order, so c[2] is A1:2 (French) and c[4] is P:2, a text
		// subtitle.
		assertEquals("fra", c[2].getAssociatedLanguage());
		assertSame(CodingType.TEXT_SUBTITLE, c[4].getCodingType());
		assertEquals(2, item.getStreamNumber(StreamType.SUBTITLES));

		// A locator that names a component resolves to that single component.
		r = si.getSIElementsFromLocator(new BDLocator("bd://1.PLAYLIST:00001.ITEM:0.P:2"), SIRequestImpl.REQUEST_SIELEMENT);
		assertEquals(1, r.size());
		assertEquals("deu", ((TitleComponentImpl) r.get(0)).getAssociatedLanguage());
		// Playlist 00003's first item lists no streams, so it has no components.
		r = si.getSIElementsFromLocator(new BDLocator("bd://1.PLAYLIST:00003.ITEM:0"), SIRequestImpl.REQUEST_SIELEMENT);
		assertEquals(0, ((PlayItem) r.get(0)).getComponents().length);
	}

	@Test
	public void whatTheDiscLacksIsNotFound() throws Exception {
		SIManager si = SIManager.createInstance();
		try {
			// These errors are thrown at the call itself and never reach a requestor.
			si.getService(new BDLocator("bd://3"));
			fail("title 3 is not on the disc");
		} catch (InvalidLocatorException e) {
		}
		try {
			si.retrieveSIElement(null, new Answers());
			fail("null locator");
		} catch (InvalidLocatorException e) {
		}
		// Each locator here resolves to nothing on the disc, including a secondary audio stream
		// and another disc's id, and each is answered asynchronously with DATA_UNAVAILABLE.
		String[] missing = { "bd://1.PLAYLIST:00002", "bd://1.PLAYLIST:00001.ITEM:2", "bd://1.PLAYLIST:00001.MARK:0",
				"bd://1.PLAYLIST:00001.ITEM:0.A2:1", "bd://0123456789abcdef0123456789abcdef.1" };
		Answers a = new Answers();
		for (int i = 0; i < missing.length; i++) {
			si.retrieveSIElement(new BDLocator(missing[i]), a);
			assertSame(missing[i], SIRequestFailureType.DATA_UNAVAILABLE, a.next());
		}
	}

	@Test
	public void queuedRequestsCanBeCancelledAndExpire() throws Exception {
		SIManager si = SIManager.createInstance();
		final CountDownLatch busy = new CountDownLatch(1), release = new CountDownLatch(1);
		Answers a = new Answers();
		// This requestor blocks the request worker inside notifySuccess until release opens; busy
		// shows that the worker has reached it.
		si.retrieveSIElement(new BDLocator("bd://1"), new Answers() {
			public void notifySuccess(SIRetrievable[] r) {
				busy.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		});
		assertTrue(busy.await(5, TimeUnit.SECONDS)); // the worker is held; what follows stays queued
		SIRequest cancelled = si.retrieveSIElement(new BDLocator("bd://1"), a);
		si.retrieveSIElement(new BDLocator("bd://2"), a);
		// A request still in the queue can be cancelled, and its requestor is told CANCELED.
		assertTrue(cancelled.cancel());
		assertSame(SIRequestFailureType.CANCELED, a.next());
		long duration = SIRequestImpl.REQUEST_DURATION;
		SIRequestImpl.REQUEST_DURATION = 0;
		Thread.sleep(20);
		release.countDown();
		try {
			assertSame(SIRequestFailureType.DATA_UNAVAILABLE, a.next());
		} finally {
			SIRequestImpl.REQUEST_DURATION = duration;
		}
		// A request that is already cancelled cannot be cancelled again, and no further answer
		// arrives.
		assertFalse(cancelled.cancel());
		assertNull(a.answers.poll(100, TimeUnit.MILLISECONDS));
	}
}
