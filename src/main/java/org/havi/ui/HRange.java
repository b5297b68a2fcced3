/*
 * Implements a focusable range control that turns focus, mouse and key input into focus-state
 * changes and into adjustments carried out by its HRangeLook. Incoming AWT focus events are
 * wrapped as HFocusEvent, which moves the interaction state between normal and focused (or
 * disabled and disabled-focused), plays the focus sounds and then notifies the HFocusListener
 * chain. Mouse presses, releases and clicks are passed to the look through blockClicked and
 * hitTest. Page, Home and End keys also go to the look, and page direction depends on the
 * orientation value. A synchronized map from key codes to HNavigable targets backs the
 * focus-traversal methods.
 */
package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyCapabilities;

public class HRange extends HStaticRange implements HNavigable {

	/**
	 * Set when a mouse press lands where hitTest returns -6, and cleared on every release.
	 */
	private boolean isThumb = false;

	/**
	 * Position of the most recent mouse press, in component coordinates.
	 */
	private Point p1 = null;

	private HSound gainFocusSound = null;

	private HSound loseFocusSound = null;

	private HFocusListener focusListener;

	/**
	 * Maps Integer key codes to HNavigable targets; every read and write synchronizes on the map
	 * itself.
	 */
	private HashMap targetMap = new HashMap();

  /**
   * Value returned by isSelected; only processHFocusEvent updates it.
   */
  private boolean hasFocus = false;
  
	public HRange() {
	}

	public HRange(int x, int y, int width, int height, int minimum, int maximum,
			int value, int orientation) {
		super(x, y, width, height, minimum, maximum, value, orientation);

	}

	public HRange(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * Unsupported key codes are ignored; a supported code replaces any earlier target. A null
	 * target is stored as a value, so getMove returns null for it but getNavigationKeys still
	 * lists the key.
	 */
	public void setMove(int keyCode, HNavigable target) {
		if (!HKeyCapabilities.isSupported(keyCode)) {
			return;
		}
		synchronized (targetMap) {
			Integer kCode = new Integer(keyCode);
			if (targetMap.get(kCode) != null) {
				targetMap.remove(kCode);
			}
			targetMap.put(kCode, target);
		}

	}

	/**
	 * Returns null both for unsupported key codes and for supported keys with no mapping.
	 */
	public HNavigable getMove(int keyCode) {
		if (!HKeyCapabilities.isSupported(keyCode)) {
			return null;
		}

		Integer kCode = new Integer(keyCode);
		HNavigable target = null;
		synchronized (targetMap) {
			target = (HNavigable) targetMap.get(kCode);
		}

		return target;
	}

	/**
	 * Each arrow key goes through setMove, so an unsupported one is skipped and a null argument
	 * still records its key.
	 */
	public void setFocusTraversal(HNavigable up, HNavigable down,
			HNavigable left, HNavigable right) {
		setMove(KeyEvent.VK_UP, up);
		setMove(KeyEvent.VK_DOWN, down);
		setMove(KeyEvent.VK_LEFT, left);
		setMove(KeyEvent.VK_RIGHT, right);
	}

	/**
	 * Keys are copied under the lock so the int conversion runs without holding it. The result is
	 * null, not an empty array, when nothing is mapped, and its order follows HashMap iteration
	 * rather than insertion.
	 */
	public int[] getNavigationKeys() {
		Collection col = null;
		synchronized (targetMap) {
			col = new ArrayList(targetMap.keySet());
		}
		if (col.size() == 0) {
			return null;
		} else {
			Integer[] integerList = new Integer[col.size()];
			col.toArray(integerList);
			int[] intList = new int[col.size()];
			for (int i = 0; i < col.size(); i++) {
				intList[i] = integerList[i].intValue();
			}
			return intList;
		}
	}

	public void setGainFocusSound(HSound gainsound) {
		gainFocusSound = gainsound;
	}

	public void setLoseFocusSound(HSound losesound) {
		loseFocusSound = losesound;
	}

	public HSound getGainFocusSound() {
		return gainFocusSound;
	}

	public HSound getLoseFocusSound() {
		return loseFocusSound;
	}

	/**
	 * Null listeners are ignored; HEventMulticaster chains listeners into the single focusListener
	 * field.
	 */
	public synchronized void addHFocusListener(HFocusListener aListener) {
		if (aListener == null) {
			return;
		}

		focusListener = HEventMulticaster.add(focusListener, aListener);
	}

	public synchronized void removeHFocusListener(HFocusListener aListener) {
		if (aListener == null) {
			return;
		}
		focusListener = HEventMulticaster.remove(focusListener, aListener);
	}

	public boolean isSelected() {
		return hasFocus;
	}

	/**
	 * Adding these listeners, even empty ones, turns on AWT delivery of mouse, focus and key
	 * events to this component, so the process methods below run.
	 */
	protected void addListener() {
		addMouseListener(new MouseAdapter() {

		});
		addFocusListener(new FocusAdapter() {


		});
		addKeyListener(new KeyAdapter() {

		});
	}

	/**
	 * The state read before the switch chooses the transition; listeners are notified last, so
	 * they see the new interaction state.
	 */
	public void processHFocusEvent(HFocusEvent e) {
		if (e == null) {
			return;
		}
		int state = getInteractionState();
		switch (e.getID()) {
		case HFocusEvent.FOCUS_GAINED: {
			switch (state) {
			case HState.NORMAL_STATE:
				// The opposite sound is stopped so the two do not overlap, and stop before play
				// makes the gain sound start from the beginning.
				if (loseFocusSound != null) {
					loseFocusSound.stop();
				}
				if (gainFocusSound != null) {
					gainFocusSound.stop();
					gainFocusSound.play();
				}
				setInteractionState(HState.FOCUSED_STATE);
				hasFocus = true;
				break;

			case HState.DISABLED_STATE:
				setInteractionState(HState.DISABLED_FOCUSED_STATE);
				hasFocus = false;
				break;

			default:
				break;

			}
			// Runs after the inner switch, so any FOCUS_GAINED leaves hasFocus true, including
			// from the disabled state.
			hasFocus = true;
			break;
		}
		case HFocusEvent.FOCUS_LOST: {
			if (gainFocusSound != null) {
				gainFocusSound.stop();
			}
			if (loseFocusSound != null) {
				loseFocusSound.stop();
				loseFocusSound.play();
			}
			switch (state) {
			case HState.FOCUSED_STATE: {
				setInteractionState(HState.NORMAL_STATE);
				break;
			}
			case HState.DISABLED_FOCUSED_STATE: {
				setInteractionState(HState.DISABLED_STATE);
				break;
			}
			default:
				break;

			}
			hasFocus = false;
			break;
		}
		// Reverts the state the way FOCUS_LOST does but plays no sound, and fireHFocusEvent passes
		// no transfer event to listeners.
		case HFocusEvent.FOCUS_TRANSFER: {
			switch (state) {
			case HState.FOCUSED_STATE: {
				setInteractionState(HState.NORMAL_STATE);
				break;
			}
			case HState.DISABLED_FOCUSED_STATE: {
				setInteractionState(HState.DISABLED_STATE);
				break;
			}
			default:
				break;

			}
			hasFocus = false;
			break;
		}
		default:
			break;
		}
		fireHFocusEvent(e);
	}

	/**
	 * A plain AWT FocusEvent is wrapped in an HFocusEvent with the same source and id. The
	 * original event then goes to super so standard FocusListeners still receive it.
	 */
	protected void processFocusEvent(FocusEvent e) {
		HFocusEvent tempEvent;
		if (!(e instanceof HFocusEvent)) {
			tempEvent = new HFocusEvent(e.getComponent(), e.getID());
		}
		else {
			tempEvent = (HFocusEvent) e;
		}
		processHFocusEvent(tempEvent);
		super.processFocusEvent(e);
	}

	private void fireHFocusEvent(HFocusEvent e) {
		// Reading the field once keeps the null check and the call on the same chain if a listener
		// is added or removed meanwhile.
		HFocusListener listener = focusListener;
		if (listener == null)
			return;
		switch (e.getID()) {
		case HFocusEvent.FOCUS_GAINED:
			listener.focusGained(e);
			break;
		case HFocusEvent.FOCUS_LOST:
			listener.focusLost(e);
			break;
		default:
			break;
		}
	}

	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
	}

	/**
	 * Press and release both go to the look's blockClicked. super runs last, so registered
	 * MouseListeners see the event after the look has handled it.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e == null) {
			return;
		}
		switch (e.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			processmousecliked(e);
			break;
		case MouseEvent.MOUSE_PRESSED: {
			((HRangeLook) hLook).blockClicked(this, e);
			// Saved before hitTest so the same point is both tested and kept.
			p1 = new Point(e.getX(), e.getY());
			// -6: the press hit the thumb
			if (((HRangeLook) hLook).hitTest(this, p1) == -6)
				isThumb = true;
			repaint();
			break;
		}
		case MouseEvent.MOUSE_RELEASED: {
			((HRangeLook) hLook).blockClicked(this, e);
			isThumb = false;
			repaint();
			break;
		}
		case MouseEvent.MOUSE_ENTERED: {
			setExtendedNormalState(true);
			break;
		}
		case MouseEvent.MOUSE_EXITED: {
			setExtendedNormalState(false);
			break;
		}
		default:
			break;
		}
		super.processMouseEvent(e);
	}

	/**
	 * Only KEY_PRESSED is handled here, and any other key falls through to super untouched. Page
	 * keys go through processKeyPressed; Home and End go to the look only while enabled.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e == null) {
			return;
		}
		switch (e.getID()) {
		case KeyEvent.KEY_PRESSED: {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP: {
				processKeyPressed(KeyEvent.VK_PAGE_UP);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				processKeyPressed(KeyEvent.VK_PAGE_DOWN);
				break;
			}
			case KeyEvent.VK_HOME: {
				if (isEnabled()) {
					((HRangeLook) hLook).handleHomeEndEvent(this, e.getKeyCode());
				}
				break;
			}
			case KeyEvent.VK_END: {
				if (isEnabled()) {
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
		super.processKeyEvent(e);
	}

	private void processmousecliked(MouseEvent e) {
     // Disabled components ignore clicks. hitTest codes other than -5 to -2, such as -6, change
     // nothing.
     if(isEnabled() == false )
      return;
		Point p = new Point(e.getX(), e.getY());
		// map the hit area to the matching adjustment event id
		switch (((HRangeLook) hLook).hitTest(this, p)) {

		case -5: {
			((HRangeLook) hLook)
					.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_MORE);
			break;
		}
		case -4: {
			((HRangeLook) hLook)
					.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_PAGE_LESS);
			break;
		}
		case -3: {
			((HRangeLook) hLook)
					.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE);
			break;
		}
		case -2: {
			((HRangeLook) hLook)
					.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS);
			break;
		}
		}

	}

	// page up / page down direction depends on the orientation
	private void processKeyPressed(int kcode) {
     // Orientations 0 and 2 map PAGE_UP to ADJUST_LESS and PAGE_DOWN to ADJUST_MORE; orientations
     // 1 and 3 reverse that. Any other orientation value does nothing.
     if(isEnabled() == false )
      return;

		if (this.getOrientation() == 2) {
			switch (kcode) {
			case KeyEvent.VK_PAGE_UP: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE);
				break;
			}
       default:
       break;
			}

		}
		else if (this.getOrientation() == 3) {
			switch (kcode) {

			case KeyEvent.VK_PAGE_UP: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS);
				break;
			}
       default:
       break;
			}

		}
		else if (this.getOrientation() == 1) {
			switch (kcode) {

			case KeyEvent.VK_PAGE_UP: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS);
				break;
			}
       default:
       break;
			}

		}
		else if (this.getOrientation() == 0) {
			switch (kcode) {

			case KeyEvent.VK_PAGE_UP: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_LESS);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN: {
				((HRangeLook) hLook)
						.handleHAdjustmentEvent(this, HAdjustmentEvent.ADJUST_MORE);
				break;
			}
       default:
       break;
			}

		}

	}



}
