/*
 * Extends the range control with an adjustable value: unit and block increments of at least 1, an
 * adjust mode, an adjustment sound and HAdjustmentListeners. Each adjustment goes through
 * processHAdjustmentEvent, which switches adjust mode on start and end events, plays the sound for
 * step events and then notifies listeners. Clicks, page, Home and End keys and drags only produce
 * adjustments while the control is enabled and in adjust mode. A drag is reported at release as a
 * single ADJUST_LESS or ADJUST_MORE, found by comparing the value at press with the value at
 * release.
 */
package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;

public class HRangeValue extends HRange implements HAdjustmentValue {

	private int incrementValue = 1;

	private int blockincrementValue = 1;

	/**
	 * Gates mouse and key adjustments; setAdjustMode and the start and end events change it.
	 */
	private boolean adjustmode = false;

	protected HAdjustmentListener adjustListener = null;

	private HSound adjustmentSound = null;

	/**
	 * Set by a drag while enabled and in adjust mode; reset on press and release.
	 */
	private boolean isDrag = false;

	/**
	 * Value saved at mouse press for comparison at release.
	 */
	private int preValue = 0;


	public HRangeValue() {
		// Every position, size and range argument is 0, so the range starts empty.
		this(0, 0, 0, 0, 0, 0, 0, 0);

	}

	public HRangeValue(int x, int y, int width, int height, int minimum,
			int maximum, int value, int orientation) {
		super(x, y, width, height, minimum, maximum, value, orientation);
	}

	public HRangeValue(int x, int y, int width, int height) {
		this(x, y, width, height, 0, 0, 0, 0);
	}

	public void setUnitIncrement(int unit) {
		// Values below 1 are clamped, so 0 or -3 become 1; setBlockIncrement works the same way.
		if (unit < 1)
			unit = 1;

		incrementValue = unit;
	}

	public int getUnitIncrement() {
		return incrementValue;

	}

	public void setBlockIncrement(int block) {
		if (block < 1)
			block = 1;
		blockincrementValue = block;
	}

	public int getBlockIncrement() {
		return blockincrementValue;
	}

	public void addAdjustmentListener(HAdjustmentListener l) {
		// Null is ignored; listeners are chained through HEventMulticaster into adjustListener.
		if (l == null)
			return;

		adjustListener = HEventMulticaster.add(adjustListener, l);
	}

	public void removeAdjustmentListener(HAdjustmentListener l) {
		if (adjustListener == null)
			return;
		adjustListener = HEventMulticaster.remove(adjustListener, l);

	}

	public void setAdjustmentSound(HSound adjustmentsound) {
		adjustmentSound = adjustmentsound;
	}

	public HSound getAdjustmentSound() {
		return adjustmentSound;
	}

	public boolean getAdjustMode() {
		return adjustmode;
	}

	public void setAdjustMode(boolean flag) {
		// A disabled control ignores the call, so the mode keeps its previous value, including
		// true.
		if (isEnabled()) {
			adjustmode = flag;
		}
	}

	protected void processEvent(AWTEvent e) {
		// An HAdjustmentEvent is handled here before super, so adjustment listeners see it before
		// generic dispatch.
		if (e instanceof HAdjustmentEvent) {
			processHAdjustmentEvent((HAdjustmentEvent) e);
		}
		super.processEvent(e);
	}

	/**
	 * Adjust mode is updated before listeners run, so a listener calling getAdjustMode sees the
	 * new mode. Each event id, including unrecognized ones, reaches fireHAdjustmentEvent.
	 */
	public void processHAdjustmentEvent(HAdjustmentEvent e) {
		switch (e.getID()) {
		case HAdjustmentEvent.ADJUST_START_CHANGE: {
			setAdjustMode(true);
			break;
		}
		case HAdjustmentEvent.ADJUST_LESS:
		case HAdjustmentEvent.ADJUST_MORE:
		case HAdjustmentEvent.ADJUST_PAGE_LESS:
		case HAdjustmentEvent.ADJUST_PAGE_MORE: {
			if (adjustmentSound != null) {
				adjustmentSound.play();
			}
			break;
		}
		case HAdjustmentEvent.ADJUST_END_CHANGE: {
			setAdjustMode(false);
			break;
		}

		default:
			break;
		}
		fireHAdjustmentEvent(e);
	}

	protected void processMouseEvent(MouseEvent e) {
		// super runs first, so HRange's look handling (blockClicked and click adjustments) runs
		// before the press snapshot and release check here.
		super.processMouseEvent(e);
		switch (e.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			if(isEnabled() && getAdjustMode()) {
				processmousecliked(e);
			}
		break;
		case MouseEvent.MOUSE_PRESSED: {
			// Value saved at press; the drag flag is cleared so only motion after this press
			// counts.
			preValue =getValue();
			isDrag = false;
		}
		break;
		case MouseEvent.MOUSE_RELEASED: {
			processMouseRelease(e);
		}
		break;

		}
	}

	/**
	 * Uses the same orientation mapping as HRange.processKeyPressed. super passes the key on to
	 * HRange's own handling first, so listeners are notified after the value has changed.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e == null) {
			return;
		}
		// A null event returns before super, so HRange gets no key handling for it.
		super.processKeyEvent(e);
		switch (e.getID()) {
		case KeyEvent.KEY_PRESSED: {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP: {
				if (isEnabled() && getAdjustMode()) {
					if (getOrientation() == 0) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
					} else if (getOrientation() == 1) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
					} else if (getOrientation() == 3) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
					} else if (getOrientation() == 2) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
					}
				}
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				if (isEnabled() && getAdjustMode()) {
					if (getOrientation() == 0) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
					} else if (getOrientation() == 1) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
					} else if (getOrientation() == 3) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
					} else if (getOrientation() == 2) {
						processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
					}

				}
				break;
			}
			case KeyEvent.VK_HOME: {
				if (isEnabled() && getAdjustMode()) {
					((HRangeLook) hLook).handleHomeEndEvent(this, e.getKeyCode());
				}
				break;
			}
			case KeyEvent.VK_END: {
				if (isEnabled() && getAdjustMode()) {
					((HRangeLook) hLook).handleHomeEndEvent(this, e.getKeyCode());
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}

	private void fireHAdjustmentEvent(HAdjustmentEvent e) {
		if (e == null || adjustListener == null) {
			return;
		}
		adjustListener.valueChanged(e);
	}

	/**
	 * Unlike HRange's version, hit codes become HAdjustmentEvents passed through
	 * processHAdjustmentEvent, so the sound plays and listeners are told. Codes outside -5 to -2
	 * do nothing.
	 */
	private void processmousecliked(MouseEvent e) {
		if (isEnabled() && getAdjustMode()) {
			Point p = new Point(e.getX(), e.getY());
			// map the hit area to the matching adjustment event id
			switch (((HRangeLook) hLook).hitTest(this, p)) {

			case -5: {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_MORE));
				break;
			}
			case -4: {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_LESS));
				break;
			}
			case -3: {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
				break;
			}
			case -2: {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
				break;
			}

			}
		}
	}

	/**
	 * Example: the press saves 40, a drag follows, and the value is 35 at release, giving one
	 * ADJUST_LESS. An equal value sends nothing, and without a drag nothing is compared.
	 */
	private void processMouseRelease(MouseEvent e) {
		if(isDrag) {
			int nowValue  = getValue();

			if(nowValue < preValue) {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS));
			}
			else if(nowValue > preValue) {
				processHAdjustmentEvent(new HAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE));
			}
		}
		isDrag = false;
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
		// A drag counts only while enabled and in adjust mode; otherwise the release sends
		// nothing.
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && isEnabled() && getAdjustMode()) {
			isDrag = true;
		}
	}

}
