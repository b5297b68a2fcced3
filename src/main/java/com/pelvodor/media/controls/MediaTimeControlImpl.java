/*
 * Lets listeners ask to be told when playback reaches a media time, and reads or sets the
 * controller's media time. notifyWhen stores each request as a ListenerElement and starts one
 * shared worker thread, which is also registered for engine messages. Time-code messages queue
 * every unnotified element within 220 of the current time, and the worker thread delivers the
 * queued events outside the message handler. Position-change messages re-arm elements later than
 * the new position. stopWorker or clear ends the worker, so the next notifyWhen starts a new one.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;

import java.awt.Component;
import java.util.Vector;

import javax.media.Control;
import javax.media.Time;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;
import org.davic.media.MediaTimePositionControl;

public class MediaTimeControlImpl extends BasicControlImpl implements
		MediaTimeEventControl, MediaTimePositionControl {

	/**
	 * Created lazily by notifyWhen and never set back to null; clear only empties it.
	 */
	private Vector Listeners4MediaTimeEvent;
	private Vector ListenersNotified;

	private MediaTimeWorkThread worker = null;

	public MediaTimeControlImpl(BDController c) {
		super(c);
	}

	public javax.media.Time setMediaTimePosition(javax.media.Time time) {
		this.parentController.setMediaTime(time);
		// Returns the requested time, not a value read back from the controller.
		return time;
	}

	public javax.media.Time getMediaTimePosition() {
		return this.parentController.getMediaTime();
	}

	public Component getControlComponent() {
		return null;
	}

	public synchronized void notifyWhen(MediaTimeEventListener listener, long mediaTime,
			int eventCode) {
		if (this.Listeners4MediaTimeEvent == null) {
			this.Listeners4MediaTimeEvent = new Vector();
		}

		synchronized (this.Listeners4MediaTimeEvent) {
			// for access by contains() deep method
			ListenerElement newElem = new ListenerElement(new MediaTimeEvent(
					listener, mediaTime, eventCode));

			// contains uses ListenerElement.equals, which compares the wrapped MediaTimeEvent, so
			// whether a repeated request is dropped depends on MediaTimeEvent.equals.
			if (this.Listeners4MediaTimeEvent.contains(newElem) == false)
				this.Listeners4MediaTimeEvent.add(newElem);
		}

		// Only one worker exists at a time. Later calls just add elements, which the running
		// thread sees through the shared list.
		if (worker == null) {
			worker = new MediaTimeWorkThread();
			( (BDController) parentController).addPCEMessageListener(worker);
			worker.start();
		}

	}

	public synchronized void notifyWhen(MediaTimeEventListener listener, long mediaTime) {
		if (this.Listeners4MediaTimeEvent == null) {
			this.Listeners4MediaTimeEvent = new Vector();
		}
		synchronized (this.Listeners4MediaTimeEvent) {
			ListenerElement newElem = new ListenerElement(new MediaTimeEvent(
					listener, mediaTime, 0));
			if (this.Listeners4MediaTimeEvent.contains(newElem) == false)
				this.Listeners4MediaTimeEvent.add(newElem);
		}

		if (worker == null) {
			worker = new MediaTimeWorkThread();
			( (BDController) parentController).addPCEMessageListener(worker);
			worker.start();
		}

	}

	/**
	 * Re-arms every registered event. Before the first notifyWhen call there is none.
	 */
	public void resetMediaTimeEvent() {
		if (this.Listeners4MediaTimeEvent == null) {
			return;
		}
		synchronized (this.Listeners4MediaTimeEvent) {
			for (int i = 0; i < this.Listeners4MediaTimeEvent.size(); i++) {
				ListenerElement l = (ListenerElement) this.Listeners4MediaTimeEvent
						.get(i);
				l.setNotified(false);
			}
		}
	}

	public void resetMediaTimeEvent(long mediaTime) {
		if (this.Listeners4MediaTimeEvent == null) {
			return;
		}
		synchronized (this.Listeners4MediaTimeEvent) {
			for (int i = 0; i < this.Listeners4MediaTimeEvent.size(); i++) {
				ListenerElement l = (ListenerElement) this.Listeners4MediaTimeEvent
						.get(i);
				// Event times are divided by 1,000,000 before comparing. For example, event time
				// 5,000,000,000 gives 5000, which is re-armed for mediaTime 4000 but not for 6000.
				if ( (l.getEvent().getEventTime() / 1000000) > mediaTime) {
					l.setNotified(false);
				}
			}
		}
	}

	public final void stopWorker() {
		if (worker != null) {
			// The stopped thread deregisters itself from engine messages when it next wakes, and
			// setting worker to null lets notifyWhen create a fresh one.
			worker.requestStop();
			worker = null;
		}
	}

	public final void clear() {
		if (worker != null) {
			worker.requestStop();
			worker = null;
		}
		if (this.Listeners4MediaTimeEvent != null) {
			// The elements are dropped but the Vector stays, so the null checks elsewhere still
			// pass afterwards.
			this.Listeners4MediaTimeEvent.clear();
		}
	}

	private class ListenerElement {

		MediaTimeEvent mte;
		/**
		 * Set once the event is queued and cleared only by resetMediaTimeEvent, so each element
		 * fires at most once per arming.
		 */
		boolean notified;

		ListenerElement(MediaTimeEvent mte) {
			this.mte = mte;
			this.notified = false;
		}

		public MediaTimeEvent getEvent() {
			return this.mte;
		}

		public int getId() {
			return this.mte.getEventId();
		}

		public long getTime() {
			return this.mte.getEventTime();
		}

		public MediaTimeEventListener getListener() {
			return (MediaTimeEventListener) this.mte.getSource();
		}

		public boolean isNotified() {
			return this.notified;
		}

		public void setNotified(boolean notified) {
			this.notified = notified;
		}

		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			} else if (obj instanceof ListenerElement == false) {
				return false;
			} else {
				return ( (ListenerElement) obj).getEvent().equals(this.mte);
			}
		}

		/**
		 * Uses the same event as equals, so equal elements give equal hashes.
		 */
		public int hashCode() {
			return this.mte.hashCode();
		}

	}

/**
 * Links engine message callbacks to listener delivery: receivePCEMessageEvent queues matching
 * elements under lock, and run delivers them on this thread.
 */
protected class MediaTimeWorkThread extends Thread implements
			PCEMessageListener {

		Control control;
		private boolean stopped = false;
		/**
		 * A zero-length array used only as the monitor guarding stopped, eventArrived and
		 * receivedEvent.
		 */
		private byte[] lock = new byte[0];
		/**
		 * A one-element array that is both the busy flag and the monitor the message handler waits
		 * on until delivery finishes.
		 */
		private boolean[] isWorking = new boolean[1];
		private Vector receivedEvent = new Vector();
		private long currentMediaTime = -1;
		private boolean eventArrived = false;

		protected MediaTimeWorkThread() {
			super("MediaTimeWorkThread");
			this.control = (Control) MediaTimeControlImpl.this;
			this.isWorking[0] = false;
		}

		public void run() {
			for (;;) {
				Vector pending;
				synchronized (this.lock) {
					try {
						// The loop guards against spurious wakeups; requestStop also wakes it so
						// run can exit.
						while (eventArrived == false && stopped == false) {
							this.lock.wait();
						}
					} catch (InterruptedException ex) {
						( (BDController) MediaTimeControlImpl.this.
						 parentController).removePCEMessageListener(this);
						return; //stop if interrupted
					}
					// The flag is raised before lock is released, so a time-code message that
					// reaches its wait afterwards blocks until delivery ends.
					this.isWorking[0] = true;
					pending = new Vector(this.receivedEvent);
					this.receivedEvent.clear();
					this.eventArrived = false;
				}
				// Delivery happens outside the lock, on a copy taken and emptied under it, so each
				// queued event is delivered once.
				for (int i = 0; i < pending.size(); i++) {
					ListenerElement l = (ListenerElement) pending.
							get(i);
					l.getListener().receiveMediaTimeEvent(l.getEvent());
				}
				//let isWorking b'set to false
				synchronized (this.isWorking) {
					this.isWorking[0] = false;
					this.isWorking.notifyAll();
				}

				// After a stop request, the current pass still delivers whatever was queued before
				// the thread deregisters and exits.
				if (this.stopped) {
					// remove listener
					( (BDController) MediaTimeControlImpl.this.
					 parentController)
							.
							removePCEMessageListener(MediaTimeWorkThread.this);

					break;
				}
			}
		}

		public final void requestStop() {
			synchronized (this.lock) {
				this.stopped = true;
				this.lock.notifyAll();
			}
		}

		public final boolean isStopped() {
			return this.stopped;
		}

		/**
		 * Synchronized on the thread object, so messages are handled one at a time.
		 */
		public synchronized void receivePCEMessageEvent(PCEMessageEvent e) {
			switch (e.getMsgType()) {
				// media time reset request
				case GPIMsgContants.GPI_WM_BDJ_MEDIATIMEPOS_CHANGE:
					// After a seek, elements later than the new position are re-armed, so seeking
					// back lets them fire again.
					this.currentMediaTime = e.getParam1();
					( (MediaTimeControlImpl) this.control).resetMediaTimeEvent(this.
							currentMediaTime);
					break;

				// media time ticking
				case GPIMsgContants.GPI_WM_TIMECODE_CHANGE:
					if (stopped != true) {
						// wait until worker finished most job on last received event
						synchronized (this.isWorking) {
							while (this.isWorking[0] == true) {
								try {
									this.isWorking.wait();
								} catch (InterruptedException ex1) {
									//don't care
								}
							}
						}

						// Locks are taken with the listener list first and then lock for each
						// element, the same order every time.
						if (MediaTimeControlImpl.this.Listeners4MediaTimeEvent !=
							null) {
							Object oldElem = null;
							synchronized (MediaTimeControlImpl.this.Listeners4MediaTimeEvent) {
							for (int i = 0; i < MediaTimeControlImpl.this.
											 Listeners4MediaTimeEvent.size();
											 i++) {
								ListenerElement l = (ListenerElement)
										MediaTimeControlImpl.this.
										Listeners4MediaTimeEvent.
										elementAt(i);
								synchronized (this.lock) {
									// update current media time
									this.currentMediaTime = e.getParam1();
									// For example, eventTime 5000 fires for current times 4781
									// through 5219.
									long eventTime = l.getTime() / 1000000;

									// fire only within 220ms of the event time and only once
									if (Math.abs(this.currentMediaTime -
												 eventTime) < 220L) {
										if (l.isNotified() == false) {
											l.setNotified(true);
											this.receivedEvent.add(l);

											this.eventArrived = true;
											this.lock.notifyAll();
										}
									}
								}
							}
							}

						}
					}
					break;
			}
		}

	}

}
