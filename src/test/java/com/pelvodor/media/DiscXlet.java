package com.pelvodor.media;

import com.pelvodor.application.XletDisc;
import com.pelvodor.bdjm.BDJtoModuleManager;
import com.pelvodor.si.SampleDisc;
import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.util.pce.MessageDispatcher;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;
import org.dvb.application.AppID;
import org.dvb.media.SubtitleListener;
import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;

/**
 * The platform booted in this process as the player's host boots it (BDJtoModuleManager; its
 * BDJModule.InitBDJProperty joins the JMF prefix lists and the bd: URL handlers) on the SampleDisc,
 * title 1 started by the engine, and an xlet's class loader and context as AppProxyImpl makes them
 * (needs libIviBDBridge on java.library.path and a display).
 */
public class DiscXlet {

	private static ClassLoader xlet;

	public static synchronized void boot() throws Exception {
		if (xlet != null)
			return;
		SampleDisc.insert();
		BDJtoModuleManager.getInstance(true);
		BDJtoModuleManager.ResetBDJModule();
		PlaybackControlEngine.getInstance().selectTitle(1, -1, false);
		TitleContextImpl tc = (TitleContextImpl) TitleContextImpl.getInstance();
		for (int i = 0; i < 300 && tc.getServiceContentHandlers().length == 0; i++)
			Thread.sleep(100);
		if (tc.getServiceContentHandlers().length == 0)
			throw new IllegalStateException("title 1 did not start");
		xlet = XletDisc.loader("00001", new AppID(0, 0x4001), SampleDisc.DISC_ID);
	}

	/** A player made with javax.media.Manager on a thread of the xlet (its context class loader). */
	static Player player(final String locator) throws Exception {
		final Object[] result = new Object[1];
		Thread t = new Thread() {
			public void run() {
				try {
					result[0] = Manager.createPlayer(new MediaLocator(locator));
				} catch (Exception e) {
					result[0] = e;
				}
			}
		};
		t.setContextClassLoader(xlet);
		t.start();
		t.join();
		if (result[0] instanceof Exception)
			throw (Exception) result[0];
		return (Player) result[0];
	}

	/** What an xlet's listeners hear, kept in order until taken. */
	static class Heard implements ControllerListener, PlaybackListener, UOMaskTableListener, SubtitleListener,
			VideoFormatListener, MediaTimeEventListener {
		private final LinkedList events = new LinkedList();

		/** Takes the first event of the type heard by now or within the seconds; null if none. */
		synchronized EventObject take(Class type, double seconds) throws InterruptedException {
			long end = System.currentTimeMillis() + (long) (seconds * 1000);
			for (;;) {
				for (Iterator i = events.iterator(); i.hasNext();) {
					Object e = i.next();
					if (type.isInstance(e)) {
						i.remove();
						return (EventObject) e;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				wait(left);
			}
		}

		synchronized void clear() {
			events.clear();
		}

		private synchronized void add(EventObject e) {
			events.add(e);
			notifyAll();
		}

		public void controllerUpdate(ControllerEvent e) {
			add(e);
		}

		public void markReached(PlaybackMarkEvent e) {
			add(e);
		}

		public void playItemReached(PlaybackPlayItemEvent e) {
			add(e);
		}

		public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent e) {
			add(e);
		}

		public void receiveUOMaskedEvent(UOMaskedEvent e) {
			add(e);
		}

		public void subtitleStatusChanged(EventObject e) {
			add(e);
		}

		public void receiveVideoFormatEvent(VideoFormatEvent e) {
			add(e);
		}

		public void receiveMediaTimeEvent(MediaTimeEvent e) {
			add(e);
		}
	}

	/** Stands between the engine and the message handler, keeping what the handler throws back. */
	static class EngineCallback implements MessageDispatcher {
		volatile Throwable thrown;

		EngineCallback() {
			PlaybackControlEngine.getInstance().initialize(this);
		}

		public int dispatch(int message, int param1, int param2) {
			try {
				return PCEMessageHandlerImpl.getInstance().dispatch(message, param1, param2);
			} catch (RuntimeException e) {
				thrown = e;
				throw e;
			}
		}
	}
}
