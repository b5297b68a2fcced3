/*
 * Exposes Blu-ray subtitle selection, style and on/off state on top of a BDController, and
 * forwards subtitle availability messages to registered SubtitleListeners. Stream checks look up
 * the current play item through an asynchronous SI request that retrieveSI turns into a blocking
 * call, with notifySuccess and notifyFailure as the callbacks that release it. Most other queries
 * and commands go straight to the parent controller. Changes made through this control, and
 * platform messages, are turned into DVB subtitle events for the listener list.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.microlog.Logger;
import com.pelvodor.si.PlayItemImpl;
import com.pelvodor.si.TitleComponentImpl;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.StreamType;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.PlayItem;
import org.davic.media.LanguageNotAvailableException;
import org.davic.media.NotAuthorizedException;
import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;

public class SubtitlingControlImpl extends BasicControlImpl implements SubtitlingControl, PCEMessageListener, SIRequestor {
	/**
	 * Created on the first addSubtitleListener call, so null means no listener has ever been
	 * added.
	 */
	private Vector listeners4Subtitle;
	private Component component;
	/**
	 * Monitor for the SI request handshake below; it guards requestorStatus, retrieved,
	 * requestBusy and requestDone together.
	 */
	private byte[] requstorLock = new byte[0];
	private boolean requestorStatus = false;
	/**
	 * Result of the latest successful lookup; a failure leaves the old array in place, and only
	 * requestorStatus marks it invalid.
	 */
	private SIRetrievable[] retrieved;
	/**
	 * True while one thread owns the SI request, so a second caller waits instead of overwriting
	 * the result fields mid-request.
	 */
	private boolean requestBusy = false;
	/**
	 * Set by either callback; reset before each request so the waiting thread cannot mistake an
	 * earlier answer for its own.
	 */
	private boolean requestDone = false;

	public SubtitlingControlImpl(BDController controller) {
		super(controller);
	}

	/**
	 * Issues one SI request at a time and waits under requstorLock until its own answer arrives.
	 * The request is issued under the lock, so the callback's notifyAll cannot come before the
	 * wait. Returns the retrieved elements, or null when the lookup failed. An interrupt during
	 * the wait is kept and restored once the answer is in.
	 */
	private SIRetrievable[] retrieveSI(SIManager manager, BDLocator loc) throws InvalidLocatorException {
		boolean interrupted = false;
		synchronized (requstorLock) {
			try {
				// Queue behind any request already in flight; its finally block clears the flag
				// and wakes this loop.
				while (requestBusy) {
					try {
						requstorLock.wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				requestBusy = true;
				requestDone = false;
				try {
					manager.retrieveSIElement(loc, this);
					while (!requestDone) {
						try {
							requstorLock.wait();
						} catch (InterruptedException e) {
							interrupted = true;
						}
					}
					// A failed lookup yields null, which callers map to their own "not available"
					// exception.
					return requestorStatus ? retrieved : null;
				} finally {
					requestBusy = false;
					requstorLock.notifyAll();
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#getCurrentSubtitleType()
	 */
	public CodingType getCurrentSubtitleType() {
		CodingType currentSubtitleType = null;
		// Controller code 0 maps to text subtitles and 1 to presentation graphics; any other code
		// returns null.
		switch (((BDController) parentController).getCurrentSubtitleType()) {
		case 0:
			currentSubtitleType = CodingType.TEXT_SUBTITLE;
			break;
		case 1:
			currentSubtitleType = CodingType.PRESENTATION_GRAPHICS;
			break;
		}
		return currentSubtitleType;
	}

	/**
	 * selectStreamNumber already fires a SubtitleSelectedEvent, so a successful call here delivers
	 * that event to listeners once.
	 */
	public void selectSubtitle(int subtitleId) throws StreamNotAvailableException {
		try {
			selectStreamNumber(subtitleId);
		} catch (StreamNotAvailableException ex) {
			throw ex;
		}
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#getCurrentStreamNumber()
	 */
	public int getCurrentStreamNumber() {
		return (int) ((BDController) parentController).getCurrentSubtitleStreamNumber();
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#listAvailableStreamNumbers()
	 */
	public int[] listAvailableStreamNumbers() {
		// Stream numbers are 1-based and contiguous, so a count of 3 gives {1, 2, 3} and a count
		// of 0 gives an empty array.
		int counts = ((BDController) parentController).getAvailabSubtitles();
		int[] subtitles = new int[counts];
		for (int i = 0; i< counts; i++){
			subtitles[i] = i+1;
		}
		return subtitles;
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#selectStreamNumber(int)
	 */
	public void selectStreamNumber(int stream) throws StreamNotAvailableException {
		BDLocator loc = ((BDController) parentController).getCurrentPlayItem();
		SIManager manager = SIManager.createInstance();
		try {
			// Blocks until the SI callback for the current play item has arrived.
			SIRetrievable[] result = retrieveSI(manager, loc);
			if (result == null) {
				StreamNotAvailableException ex = new StreamNotAvailableException(" Stream " + stream + " Not Available");
				throw ex;
			} else {
				// The range check runs only when the first element is a PlayItem; otherwise the
				// stream is selected without it.
				if (result[0] instanceof PlayItem) {
					PlayItemImpl playItem = (PlayItemImpl) result[0];
					int num = playItem.getStreamNumber(StreamType.SUBTITLES);
					// Stream numbers run from 1 to num. With 2 subtitle streams, stream 3 throws,
					// and so do 0 or negative values.
					if (stream < 1 || stream > num) {
						StreamNotAvailableException ex = new StreamNotAvailableException(" Stream " + stream + " Not Available");
						throw ex;
					}
				}
			}
		} catch (SecurityException e) {
			Logger.error("--BD PLATFORM--", e);
		}catch (InvalidLocatorException e) {
			Logger.error("--BD PLATFORM--", e);
		}
	
		((BDController) parentController).selectSubtitleStream(stream);
		fireSubtitleChangedEvent(new SubtitleSelectedEvent(this));
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#setSubtitleStyle(int)
	 */
	public void setSubtitleStyle(int style) throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException {
		// Throws before the controller is touched when the current stream is not a text subtitle.
		haveTxtSubtitle();
		((BDController) parentController).selectSubtitleType(style);	
		try {
			// Holds the caller for about one second after the style is passed on; an interrupt
			// here is logged and the method returns normally.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Logger.error("--BD PLATFORM--", e);
		}
		
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#getSubtitleStyle()
	 */
	public int getSubtitleStyle() throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException {
		haveTxtSubtitle();
		return ((BDController) parentController).getCurrentSubtitleStyle();
	}
	
	/**
	 * Checks that the currently selected subtitle stream is a text subtitle.
	 * 
	 * @throws TextSubtitleNotAvailableException
	 */
	private void haveTxtSubtitle() throws TextSubtitleNotAvailableException {
		// Looks up the current play item the same way selectStreamNumber does, then inspects its
		// components.
		BDLocator loc = ((BDController) parentController).getCurrentPlayItem();
		SIManager manager = SIManager.createInstance();
		try {
			SIRetrievable[] result = retrieveSI(manager, loc);
			if (result == null) {
				TextSubtitleNotAvailableException ex = new TextSubtitleNotAvailableException(" No Text Subtitle  Available");
				throw ex;
			} else {
				if (result[0] instanceof PlayItem) {
					PlayItemImpl playItem = (PlayItemImpl) result[0];
					int num = playItem.getStreamNumber(StreamType.SUBTITLES);
					// A play item with no subtitle streams cannot have a text subtitle selected.
					if (num == 0) {
						TextSubtitleNotAvailableException ex = new TextSubtitleNotAvailableException(" No Text Subtitle  Available");
						throw ex;
					}
					
					boolean haveTxtSubtitle = false;
					// Components come in play-item order, and subtitle stream n is the n-th
					// subtitle component among them.
					TitleComponentImpl[] components = (TitleComponentImpl[])playItem.getComponents();
					int subtitleId = getCurrentStreamNumber();
					// Example: components [video, PG subtitle, audio, text subtitle] with current
					// stream 2; the second subtitle seen is text, so the check passes, while
					// stream 1 would throw.
					for (int i = 0, num_subtitles = 0; i < components.length; i++) {
						if (components[i].getStreamType() == StreamType.SUBTITLES) {
							num_subtitles = num_subtitles+1;
							if (subtitleId == num_subtitles) {
								if (components[i].getCodingType() == CodingType.TEXT_SUBTITLE) {
									haveTxtSubtitle = true;
									break;
								}
							}
						}
					}
					
					if (!haveTxtSubtitle) {
						TextSubtitleNotAvailableException ex = new TextSubtitleNotAvailableException(" No Text Subtitle  Available");
						throw ex;
					}
				}
			}

			
		} catch (SecurityException e) {
			Logger.error("--BD PLATFORM--", e);
			throw new TextSubtitleNotAvailableException(" No Text Subtitle  Available");
		}catch (InvalidLocatorException e) {
			Logger.error("--BD PLATFORM--", e);
			throw new TextSubtitleNotAvailableException(" No Text Subtitle  Available");
		}
	
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#addSubtitleListener(org.dvb.media.SubtitleListener)
	 */
	public void addSubtitleListener(SubtitleListener listener) {
		// Adding a listener that is already registered changes nothing, so each listener gets each
		// event once.
		if (listeners4Subtitle == null)
			listeners4Subtitle = new Vector();

		synchronized (listeners4Subtitle) {
			if (!listeners4Subtitle.contains(listener))
				listeners4Subtitle.addElement(listener);
		}
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#removeSubtitleListener(org.dvb.media.SubtitleListener)
	 */
	public void removeSubtitleListener(SubtitleListener listener) {
		// Nothing to remove before the first add.
		if (listeners4Subtitle == null)
			return;

		synchronized (listeners4Subtitle) {
			if (listeners4Subtitle != null) {
				listeners4Subtitle.removeElement(listener);
			}
		}
	}

	/**
	 * Delivery iterates over a copy taken under the vector's lock, so a concurrent add or remove
	 * does not disturb it.
	 */
	public synchronized void fireSubtitleChangedEvent(EventObject evt) {
		if (listeners4Subtitle != null) {
			Object[] snapshot;
			synchronized (listeners4Subtitle) {
				snapshot = listeners4Subtitle.toArray();
			}
			for (int i = 0; i < snapshot.length; i++) {
				((SubtitleListener) snapshot[i]).subtitleStatusChanged(evt);
			}
		}
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#isSubtitlingOn()
	 */
	public boolean isSubtitlingOn() {
		return ((BDController) parentController).isSubtitleOn();
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#setSubtitling(boolean)
	 */
	public boolean setSubtitling(boolean b) {
		// Events fire only on a real change, and the previous state is returned. Example:
		// subtitles off, setSubtitling(true) turns them on, fires SubtitleSelectedEvent and
		// returns false.
		boolean oldvalue = ((BDController) parentController).isSubtitleOn();
		if (b && !oldvalue) {
			((BDController) parentController).setSubtitleOn(b);
			fireSubtitleChangedEvent(new SubtitleSelectedEvent(this));
		} else if (!b && oldvalue) {
			((BDController) parentController).setSubtitleOn(b);
			fireSubtitleChangedEvent(new SubtitleNotSelectedEvent(this));
		}
		return oldvalue;
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#listAvailableLanguages()
	 */
	public String[] listAvailableLanguages() {
		return ((BDController) parentController).getSubtitelLanguages();
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#selectLanguage(java.lang.String)
	 */
	public void selectLanguage(String iso639LanguageCode) throws LanguageNotAvailableException, NotAuthorizedException {
		((BDController) parentController).selectSubtitle(iso639LanguageCode);
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#getCurrentLanguage()
	 */
	public String getCurrentLanguage() {
		// A null language from the controller is reported as an empty string.
		if(((BDController) parentController).getCurrentSubtitleLanguage()==null)
			return new String("");
		else
			return ((BDController) parentController).getCurrentSubtitleLanguage();
	}

	/**
	 * @see org.bluray.media.SubtitlingControl#selectDefaultLanguage()
	 */
	public String selectDefaultLanguage() throws NotAuthorizedException {
		// A missing default stream is reported as NotAuthorizedException, the only checked
		// exception this method declares.
		try {
			return ((BDController) parentController).selectDefaultSubtitle();
		} catch (StreamNotAvailableException e) {
			Logger.error("--BD PLATFORM--", e);
			throw new NotAuthorizedException();
		}
	}

	public Component getControlComponent() {
		return component;
	}


	public boolean isPipSubtitleMode() {
		return false;
	}

	public boolean setPipSubtitleMode(boolean pipSubtitleMode) {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.tv.service.SIRequestor#notifySuccess(javax.tv.service.SIRetrievable[])
	 */
	public void notifySuccess(SIRetrievable[] result) {
		// Stores the result before setting requestDone, all under the lock, so the woken thread in
		// retrieveSI sees a complete answer.
		synchronized (requstorLock) {
			requestorStatus = true;
			retrieved = result;
			requestDone = true;
			requstorLock.notifyAll();
		}
	}

	/* (non-Javadoc)
	 * @see javax.tv.service.SIRequestor#notifyFailure(javax.tv.service.SIRequestFailureType)
	 */
	public void notifyFailure(SIRequestFailureType reason) {
		synchronized (requstorLock) {
			// Marks the request finished with no usable result; retrieveSI then returns null.
			requestorStatus = false;
			requestDone = true;
			requstorLock.notifyAll();
		}
	}

	/* (non-Javadoc)
	 * @see com.pelvodor.media.PCEMessageListener#receivePCEMessageEvent(com.pelvodor.media.PCEMessageEvent)
	 */
	public void receivePCEMessageEvent(PCEMessageEvent evt) {
		switch (evt.getMsgType()) {
		// Each listener gets its own new event object; delivery runs over a Vector.toArray copy,
		// and other message types are ignored.
		case GPIMsgContants.GPI_WM_BDJ_SUBTITLEAVAILABLE_CHANGE:
			SubtitleAvailableEvent subAvail;
			if (listeners4Subtitle != null) {
				Object[] snapshot = listeners4Subtitle.toArray();
				for(int i=0; i<snapshot.length;i++){
					subAvail = new SubtitleAvailableEvent(this);
					((SubtitleListener)snapshot[i]).subtitleStatusChanged(subAvail);
				}
			}
			break;
		// Same delivery as above, with SubtitleNotAvailableEvent.
		case GPIMsgContants.GPI_WM_BDJ_SUBTITLENOTAVAILABLE_CHANGE:
			SubtitleNotAvailableEvent subNotAvail;

			if (listeners4Subtitle != null) {
				Object[] snapshot = listeners4Subtitle.toArray();
				for(int i=0; i<snapshot.length;i++){
					subNotAvail = new SubtitleNotAvailableEvent(this);
					((SubtitleListener)snapshot[i]).subtitleStatusChanged(subNotAvail);
				}
			}
			break;
		}
	}
}
