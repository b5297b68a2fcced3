/*
 * Makes HStaticAnimation navigable and focusable. Up, down, left and right targets are kept in an
 * array indexed by key code minus VK_LEFT. processFocusEvent wraps AWT focus events as
 * HFocusEvent. processHFocusEvent then moves between the normal, focused and disabled states,
 * plays the focus sounds and notifies listeners. Mouse enter and exit are turned into focus gained
 * and lost events. hasFocus, which isSelected reports, is set by each focus event.
 */
package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HRcEvent;

public class HAnimation extends HStaticAnimation implements HNavigable {

	private HSound gainFocusSound = null;
	private HSound loseFocusSound = null;
	private HFocusListener focusListener;
	/**
	 * With AWT key codes 37 to 40, the indices are 0 left, 1 up, 2 right and 3 down.
	 */
	private HNavigable [] hNavigableTargets = new HNavigable[4];
	private boolean hasFocus = false;

	/**
	 * Calls the four-argument constructor with no content, a delay of 1, play mode 1 and a repeat
	 * count of -1.
	 */
	public HAnimation() {
		this(null, 1, 1, -1);
	}

	public HAnimation(Image[] animContent, int delay, int playMode,
			int repeatCount, int x, int y, int width, int height) {
		this(animContent, animContent, delay, playMode, repeatCount, x, y,
				width, height);
	}

	/**
	 * The highlight content is used for both focused states; the normal content goes to the
	 * superclass.
	 */
	public HAnimation(Image[] animContent, Image[] hlAnimContent, int delay,
			int playMode, int repeatCount, int x, int y, int width,
			int height) {

		super(animContent, delay, playMode, repeatCount, x, y, width,
				height);

		this.setAnimateContent(hlAnimContent, HState.FOCUSED_STATE);
		this.setAnimateContent(hlAnimContent, HState.DISABLED_FOCUSED_STATE);

	}

	public HAnimation(Image[] imageContent, int delay, int playMode, int repeatCount) {
		this(imageContent, delay, playMode, repeatCount, 0, 0, 0, 0);
	}

	public HAnimation(Image[] imageContent, Image[] hlImageContent, int delay,
			int playMode, int repeatCount) {
		this(imageContent, hlImageContent, delay, playMode, repeatCount, 0, 0, 0, 0);
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * Other key codes are ignored. A null map clears that direction, so getNavigationKeys leaves
	 * it out.
	 */
	public void setMove(int code, HNavigable map) {
		if (code == HRcEvent.VK_UP || code == HRcEvent.VK_DOWN 
				|| code == HRcEvent.VK_LEFT || code == HRcEvent.VK_RIGHT)
		hNavigableTargets[code-HRcEvent.VK_LEFT] = map;
	}

	public HNavigable getMove(int code) {
		if (code == HRcEvent.VK_UP || code == HRcEvent.VK_DOWN
				|| code == HRcEvent.VK_LEFT || code == HRcEvent.VK_RIGHT)
			return hNavigableTargets[code - HRcEvent.VK_LEFT];
		else
			return null;
	}

	public void setFocusTraversal(HNavigable hNav1, HNavigable hNav2,
			HNavigable hNav3, HNavigable hNav4) {
		setMove(HRcEvent.VK_UP, hNav1);
		setMove(HRcEvent.VK_DOWN, hNav2);
		setMove(HRcEvent.VK_LEFT, hNav3);
		setMove(HRcEvent.VK_RIGHT, hNav4);
	}

	/**
	 * Lists the directions that have a target, in index order. Example: only up and down set gives
	 * [VK_UP, VK_DOWN]; no targets gives null.
	 */
	public int[] getNavigationKeys() {
		int[] keys = new int[hNavigableTargets.length];
		int keysL = 0;
		for(int i = 0; i < hNavigableTargets.length;i++){
			if(hNavigableTargets[i] != null){
				keys[keysL++] = HRcEvent.VK_LEFT + i;
			}
		}
		if(keysL == 0)return null;
		if(keysL != (hNavigableTargets.length)){
			/*one or more of defined keys
			return: keys(newly created)
			*/
			int [] tempKeys = new int[keysL];
			System.arraycopy(keys, 0, tempKeys, 0, keysL);
			return tempKeys;
		}else{
			/*HRcEvent.VK_UP, HRcEvent.VK_DOWN , HRcEvent.VK_LEFT, HRcEvent.VK_RIGHT
		    return: keys(4)
        */
			return keys;
		}
	}

	public void setGainFocusSound(HSound sound) {
		gainFocusSound = sound;
	}

	public void setLoseFocusSound(HSound sound) {
		loseFocusSound = sound;
	}

	public HSound getGainFocusSound() {
		return gainFocusSound;
	}

	public HSound getLoseFocusSound() {
		return loseFocusSound;
	}

	/**
	 * Null is ignored. Listeners are chained by HEventMulticaster; synchronized makes concurrent
	 * add and remove calls take turns.
	 */
	public synchronized void addHFocusListener(HFocusListener listener) {
		if (listener == null) {
			return;
		}

		focusListener = HEventMulticaster.add(focusListener, listener);
	}

	public synchronized void removeHFocusListener(HFocusListener listener) {
		if (listener == null) {
			return;
		}

		focusListener = HEventMulticaster.remove(focusListener, listener);
	}

	public boolean isSelected() {
		return hasFocus;
	}

	/**
	 * Registers empty adapters so that AWT delivers mouse and focus events to processMouseEvent
	 * and processFocusEvent.
	 */
	protected void addListener() {
		MouseAdapter mouseAdapter = new MouseAdapter() {};
		addMouseListener(mouseAdapter);
		FocusAdapter focusAdapter = new FocusAdapter() {};
		addFocusListener(focusAdapter);
	}

	/**
	 * The state is read once before the switch, so each transition depends on the state at the
	 * time the event arrives. Listeners are notified after the state has changed.
	 */
	public void processHFocusEvent(HFocusEvent evt) {
		if (evt == null) {
			return;
		}

		int state = getInteractionState();

		switch (evt.getID()) {

		// Normal becomes focused and restarts the gain sound after stopping the lose sound.
		// Disabled becomes disabled-focused with no sound. hasFocus ends true after any gained
		// event.
		case HFocusEvent.FOCUS_GAINED:
			switch (state) {

			case HState.NORMAL_STATE: // from normal state to focused state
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

			case HState.DISABLED_STATE: // from disabled state to focused
				// disabled state
				setInteractionState(HState.DISABLED_FOCUSED_STATE);
				hasFocus = false;
				break;
			}

			hasFocus = true;

			break;

		// Stops the gain sound, restarts the lose sound, and drops the focus bit from either
		// focused state.
		case HFocusEvent.FOCUS_LOST:
			if (gainFocusSound != null) {
				gainFocusSound.stop();
			}

			if (loseFocusSound != null) {
				loseFocusSound.stop();

				loseFocusSound.play();
			}

			switch (state) {

			case HState.FOCUSED_STATE: // from focused state to normal state
				setInteractionState(HState.NORMAL_STATE);
				break;

			case HState.DISABLED_FOCUSED_STATE: // from focused disabled state
				// to disabled state
				setInteractionState(HState.DISABLED_STATE);
				break;
			}
			hasFocus = false;
			break;

		// The same state changes as a loss, but with no sounds. fireHFocusEvent does not forward
		// this event ID.
		case HFocusEvent.FOCUS_TRANSFER:

			switch (state) {

			case HState.FOCUSED_STATE: // from focused state to normal state
				setInteractionState(HState.NORMAL_STATE);
				break;

			case HState.DISABLED_FOCUSED_STATE: // from focused disabled state
				// to disabled state
				setInteractionState(HState.DISABLED_STATE);
				break;
			}

			hasFocus = false;
			break;

		} // switch on event type

		fireHFocusEvent(evt);
	}

	/**
	 * Plain AWT focus events are wrapped with the same ID, and the HAVi handling runs before the
	 * superclass handling.
	 */
	protected void processFocusEvent(FocusEvent evt) {
		HFocusEvent hfe;

		if (!(evt instanceof HFocusEvent)) {
			hfe = new HFocusEvent(evt.getComponent(), evt.getID());
		} else
			hfe = (HFocusEvent) evt;

		processHFocusEvent(hfe);
		super.processFocusEvent(evt);

	}

	private void fireHFocusEvent(HFocusEvent hfe) {
		// The listener chain is read once, so a remove during dispatch does not change who
		// receives this event.
		HFocusListener listener = focusListener;

		if (listener == null) {
			return;
		}

		switch (hfe.getID()) {

		case HFocusEvent.FOCUS_GAINED:
			listener.focusGained(hfe);
			break;
		case HFocusEvent.FOCUS_LOST:
			listener.focusLost(hfe);
		}
	}

	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
	}

	/**
	 * Entering while not selected synthesises FOCUS_GAINED. Exiting while selected first lowers
	 * the interaction state by one and then synthesises FOCUS_LOST, which processHFocusEvent
	 * handles using that lowered state.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e == null) {
			return;
		}

		HFocusEvent focusEvent = null;

		switch (e.getID()) {

		case MouseEvent.MOUSE_ENTERED:
			if (!this.isSelected()) {
				focusEvent = new HFocusEvent(this, HFocusEvent.FOCUS_GAINED);
			}

			break;

		case MouseEvent.MOUSE_EXITED:
			if (this.isSelected()) {
				setInteractionState(getInteractionState() - 1);
				focusEvent = new HFocusEvent(this, HFocusEvent.FOCUS_LOST);
			}

			break;
		}

		if (focusEvent != null) {
			processHFocusEvent(focusEvent);
		}

		super.processMouseEvent(e);

	}
}
