package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyCapabilities;

/**
 *
 * The HText component can display text and it can have focus.
 *
 * @see		HNavigable
 * @see		HFocusListener
 * @see		HFocusEvent
 *
 */
public class HText extends HStaticText implements HNavigable {

	/**
	 * The HText component gain focus sound.
	 */
	private HSound gainFocusSound = null;

	/**
	 * The HText component losing focus sound.
	 */
	private HSound loseFocusSound = null;

	/** The HFocusListener listener and it's support methods. */
	private HFocusListener	mh_focus;

	private static final long serialVersionUID = -6021148821997874705L;

	/**
	 * The HText component collection of navigation keys and HNavigable targets map.
	 */
	private HashMap targetMap = new HashMap();

	/**
	 * True when HText has focus, false otherwise.
	 */
	private boolean hasFocus = false;

	/**
	 *
	 * Creates a default HText object.
	 */
	public HText() {
		super();
	}

	/**
	 *
	 * Creates an HText object with a text element.
	 *
	 * @param s The text to be set.
	 */
	public HText(String s) {
		super(s);
	}

	/**
	 *
	 * Creates an HText component with a concrete font, foreground color,
	 *                                           	 background color and text layout manager.
	 *
	 * @param s The text to set.
	 * @param font The concrete font to use.
	 * @param fc The concrete foreground color.
	 * @param bc The concrete background color.
	 * @param lm HText the concrete layout manager.
	 */
	public HText(String s, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		super(s, font, fc, bc, lm);
	}

	/**
	 *
	 * Creates an HText component with a position, and size
	 *                                      as defined by the location and size.
	 *
	 * @param s The text to set.
	 * @param x The concrete x position.
	 * @param y The concrete y position.
	 * @param width The concrete width.
	 * @param height The concrete height.
	 */
	public HText(String s, int x, int y, int width, int height) {
		super(s, x, y, width, height);
	}

	/**
	 *
	 * Creates an HText component with a position, and size
	 *     as defined by the location and size, concrete font, foreground color,
	 *                                           	 background color and text layout manager.
	 *
	 * @param textID The text to set.
	 * @param x The concrete x position.
	 * @param y The concrete y position.
	 * @param width The concrete width.
	 * @param height The concrete height.
	 * @param font The concrete font to use.
	 * @param fc The concrete foreground color.
	 * @param bc The concrete background color.
	 * @param lm HText the concrete layout manager.
	 */
	public HText(String textID, int x, int y, int width, int height, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		super(textID, x, y, width, height, font, fc, bc, lm);
	}

	/**
	 *
	 * Creates an HText component with a text and a text for the focused states.
	 *
	 * @param textID The text to set.
	 * @param str The text for the focused and the disabled focused state.
	 */
	public HText(String textID, String str) {
		super(textID);
		// The normal state keeps textID from super. str replaces it only in the focused (129) and
		// disabled focused (133) states, so str shows whenever the component holds focus, enabled
		// or not.
		setTextContent(str, HState.FOCUSED_STATE);	// focused state
		setTextContent(str, HState.DISABLED_FOCUSED_STATE);	// disabled focused state
	}

	/**
	 *
	 * Creates an HText component with a text, a text for the focused state and position, and size
	 *     	 as defined by the location and size.
	 *
	 * @param textID The text to set.
	 * @param str The text for the focused state.
	 * @param x The concrete x position.
	 * @param y The concrete y position.
	 * @param width The concrete width.
	 * @param height The concrete height.
	 */
	public HText(String textID, String str, int x, int y, int width, int height) {
		this(textID, x, y, width, height);
		// Unlike HText(String, String), only the focused state gets str. The disabled focused
		// state keeps textID.
		setTextContent(str, HState.FOCUSED_STATE);
	}

	/**
	 *
	 * Creates an HText component using a text, a text for the focused state, concrete font,
	 * 								foreground color, background color and layout manager.
	 *
	 * @param textID The text to set.
	 * @param str The text for the focused state.
	 * @param font The concrete font to use.
	 * @param fc The concrete foreground color.
	 * @param bc The concrete background color.
	 * @param lm HText the concrete layout manager.
	 */
	public HText(String textID, String str, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		super(textID, font, fc, bc, lm);
		setTextContent(str, HState.FOCUSED_STATE);
	}

	/**
	 *
	 * Creates an HText component using a text, a text for the focused state and
	 *                                	 concrete font, foreground color, background color and text layout manager.
	 *
	 * @param textID The text to set.
	 * @param str The text for the focused state.
	 * @param x The concrete x position.
	 * @param y The concrete y position.
	 * @param width The concrete width.
	 * @param height The concrete height.
	 * @param font The concrete font to use.
	 * @param fc The concrete foreground color.
	 * @param bc The concrete background color.
	 * @param lm HText the concrete layout manager.
	 */
	public HText(String textID, String str, int x, int y, int width, int height, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		super(textID, x, y, width, height, font, fc, bc, lm);
		setTextContent(str, HState.FOCUSED_STATE);
	}

	// Always focus traversable
	public boolean isFocusTraversable(){
		return true;
	}

	/**
	 * Sets the navigation target for a supported key.
	 */
	public void setMove(int nowKey, HNavigable next) {
		// Keys that HKeyCapabilities does not support are dropped silently. setMove stores nothing
		// for them and getMove returns null, so navigation never happens on such a key.
		if (!HKeyCapabilities.isSupported(nowKey)){
			return;
		}

		synchronized (targetMap){
			Integer key = new Integer(nowKey);
			if (targetMap.get(key) != null){          // If duplicated element exists,
				targetMap.remove(key);                // remove it before adding the next one.
            }
			// A null target is stored as a value. getMove then returns null as if unset, but the
			// key still appears in getNavigationKeys.
			targetMap.put(key, next);
		}
	}

	/**
	 * Returns the navigation target for a supported key, or null.
	 */
	public HNavigable getMove(int nowKey) {
		if (!HKeyCapabilities.isSupported(nowKey)){
			return null;
		}

		Integer key = new Integer(nowKey);
		synchronized (targetMap){
			return (HNavigable) targetMap.get(key);
		}
	}

	/**
	 * Sets the navigation targets for the arrow keys.
	 */
	public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right) {
		// Each arrow goes through setMove, so an arrow the platform does not support is skipped. A
		// null argument leaves that arrow with a null entry.
		setMove(KeyEvent.VK_UP, up);
		setMove(KeyEvent.VK_DOWN, down);
		setMove(KeyEvent.VK_LEFT, left);
		setMove(KeyEvent.VK_RIGHT, right);
	}

	/**
	 * Returns the keys with a navigation target, or null if there are none.
	 */
	public int[] getNavigationKeys() {
      Collection keys;
      
      synchronized (targetMap){		
  		keys = new ArrayList(targetMap.keySet());
      }

		// An empty map yields null rather than an empty array, so callers must check for null.
		if (keys.size() == 0){
			return null;
		} else {
			// The order of the keys follows HashMap iteration, not the order they were set or
			// their numeric order.
			Integer[] tmp = new Integer[keys.size()];
			keys.toArray(tmp);

			int[] ret = new int[keys.size()];
			for (int i = 0; i < keys.size(); i++){
				ret[i] = tmp[i].intValue();
			}

			return ret;
		}
	}

	/**
	 *
	 * Sets an HSound object as the sound to play when getting the focus.
	 *
	 * @param sound The HSound component to be set.
	 */
	public void setGainFocusSound(HSound sound) {
		gainFocusSound = sound;
	}

	/**
	 *
	 * Sets an HSound object as the sound to play when losing the focus.
	 *
	 * @param sound The HSound component to be set.
	 */
	public void setLoseFocusSound(HSound sound) {
		loseFocusSound = sound;
	}

	/**
	 *
	 * Retrieves an HSound object as the sound played when getting the focus.
	 *
	 * @return The HSound component played when getting the focus.
	 */
	public HSound getGainFocusSound() {
		return gainFocusSound;
	}

	/**
	 *
	 * Retrieves an HSound object as the sound played when losing the focus.
	 *
	 * @return The HSound component played when losing the focus.
	 */
	public HSound getLoseFocusSound() {
		return loseFocusSound;
	}

	/** Adds the specified HFocusListener to the HText component.
	 */
	public synchronized void addHFocusListener(HFocusListener listener) {
		// A null listener is ignored rather than added to the multicaster.
		if (listener == null) {
			return;
		}
		mh_focus = HEventMulticaster.add(mh_focus, listener);
	}

	/** Removes the specified HFocusListener from the HText component.
	 */
	public synchronized void removeHFocusListener(HFocusListener listener) {
		if (listener == null) {
			return;
		}
		mh_focus = HEventMulticaster.remove(mh_focus, listener);
	}

	public boolean isSelected() {
		return hasFocus;
	}

	/**
	 * Subclasses should override this method to add any necessary listeners.
	 */
	protected void addListener() {
		// Registering even empty adapters makes AWT deliver mouse and focus events to this
		// component. Without them, processMouseEvent and processFocusEvent would not be called.
		addMouseListener(new MouseAdapter() {
		});
		addFocusListener(new FocusAdapter() {
		});
	}

	/**
	 * Changes the interaction state and plays the focus sounds for an
	 * HFocusEvent, then passes the event to the registered listeners.
	 *
	 * @param e the HFocusEvent
	 */
	public void processHFocusEvent(HFocusEvent e) {

		if (e == null) {
			return;
		}

		// Get current object's interaction state
		int actualState = getInteractionState();

		switch (e.getID()) {

			// Process the Gain Focus Event
		  case FocusEvent.FOCUS_GAINED:

			// only act if the HText is not focused
			switch (actualState) {
			  // Only the normal and disabled states change on a gain. A component already in a
			  // focused state keeps that state and plays no sound. The disabled branch plays no
			  // sound either.
			  case HState.NORMAL_STATE:	// normal
				// The lose sound is stopped so the two sounds never overlap. Stop followed by play
				// restarts the gain sound from its beginning.
				if (loseFocusSound != null) {
					loseFocusSound.stop();
				}
				if (gainFocusSound != null) {
					gainFocusSound.stop();
					gainFocusSound.play();
				}
				setInteractionState(HState.FOCUSED_STATE);	// focused
				hasFocus = true;
				break;

			  case HState.DISABLED_STATE:	// disabled
				setInteractionState(HState.DISABLED_FOCUSED_STATE);	// disabled focused
				hasFocus = false;
				break;

			}
			hasFocus = true;
			break;

			// Process the Lose Focus Event
		  case FocusEvent.FOCUS_LOST:

			// Unlike a gain, a loss plays its sound whatever the current state is.
			if (gainFocusSound != null) {
				gainFocusSound.stop();
			}
			if (loseFocusSound != null) {
				loseFocusSound.stop();
				loseFocusSound.play();
			}
			// only change the state if the HText is focused
			switch (actualState) {
			  case HState.FOCUSED_STATE:
				setInteractionState(HState.NORMAL_STATE);
				break;

			  case HState.DISABLED_FOCUSED_STATE:
				setInteractionState(HState.DISABLED_STATE);
				break;
			}
			hasFocus = false;
			break;

			// Handled like a lost focus, without sounds
		  case HFocusEvent.FOCUS_TRANSFER:
			// This ID changes state and hasFocus, but fireHFocusEvent forwards only FOCUS_GAINED
			// and FOCUS_LOST, so listeners are not called for it.
			switch (actualState) {
			  case HState.FOCUSED_STATE:
				setInteractionState(HState.NORMAL_STATE);
				break;

			  case HState.DISABLED_FOCUSED_STATE:
				setInteractionState(HState.DISABLED_STATE);
				break;
			}
			hasFocus = false;
			break;
		}

		// Listeners run after the state and hasFocus are updated, so they see the new state.
		fireHFocusEvent(e);
	}

	/**
	 * Processes focus events occurring on this component as HFocusEvents and
	 * then passes the original event on.
	 *
	 * @param e the FocusEvent
	 */

	protected void processFocusEvent(FocusEvent e) {

		HFocusEvent hev;
		// Plain FocusEvents are wrapped with the same source and ID so one handler covers both
		// kinds. The original event, not the wrapper, is passed to super.
		if (!(e instanceof HFocusEvent)) {
			hev = new HFocusEvent(e.getComponent(), e.getID());
		} else {
			hev = (HFocusEvent) e;
		}

		processHFocusEvent(hev);
		super.processFocusEvent(e);
	}

	/**
	 * Dispatches the specified event to the HText component's registered
	 * HFocusListener object and then invokes that object's handling method.
	 *
	 * @param e the HFocusEvent
	 */
	private void fireHFocusEvent(HFocusEvent e) {
		// Read once into a local, so an add or remove on another thread cannot change the listener
		// in the middle of dispatch.
		HFocusListener listener = mh_focus;
		if (listener == null) {
			return;
		}
		switch (e.getID()) {
			case FocusEvent.FOCUS_GAINED:
				listener.focusGained(e);
				break;
			case FocusEvent.FOCUS_LOST:
				listener.focusLost(e);
				break;
		}
	}

	protected void processEvent(AWTEvent e) {
		// Super runs first, so key listeners see the event before any navigation happens.
		super.processEvent(e);
		if (e instanceof KeyEvent){
			// Navigation fires on release and only for the four arrow keys. Targets set for other
			// keys through setMove are not acted on here.
			if (((KeyEvent) e).getID() == KeyEvent.KEY_RELEASED){
				switch (((KeyEvent)e).getKeyCode()){
				  case KeyEvent.VK_LEFT:
				  case KeyEvent.VK_RIGHT:
				  case KeyEvent.VK_UP:
				  case KeyEvent.VK_DOWN:

				  // A null target means no move, and focus stays where it is.
				  HNavigable target = getMove(((KeyEvent)e).getKeyCode());
				  processFocusTraversal((KeyEvent)e, target);
				  break;
				}
			}
		}
	}

	protected void processMouseEvent(MouseEvent e) {

		if (e == null) {
			return;
		}

		HFocusEvent hev = null;

		switch (e.getID()) {

		  case MouseEvent.MOUSE_ENTERED:

			// Mouse is entering the HText, and it does not have the focus
			if (!isSelected()) {
				hev = new HFocusEvent(this, FocusEvent.FOCUS_GAINED);
			}
			break;

		  case MouseEvent.MOUSE_EXITED:

			// Mouse is exiting the HText, and it has the focus
			if (isSelected()) {
				if (isEnabled()) {
					// Going back to 128 first means the FOCUS_LOST handling changes no state. It
					// still plays the lose sound and clears hasFocus.
					setInteractionState(HState.NORMAL_STATE);
				} else {
					setInteractionState(HState.DISABLED_STATE);
				}
				hev = new HFocusEvent(this, FocusEvent.FOCUS_LOST);
			}
			break;
		}

		if (hev != null) {
			processHFocusEvent(hev);
		}

		// Super runs last, so mouse listeners see the updated interaction state.
		super.processMouseEvent(e);
	}

	private void processFocusTraversal(KeyEvent e, HNavigable target) {

		if (target != null) {

			// generate a FOCUS_LOST event
			processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_LOST));

			// generate a FOCUS_GAINED event
			((Component) target).dispatchEvent(new FocusEvent((Component) target, FocusEvent.FOCUS_GAINED));

			// request focus on next component (grab focus)
			((Component) target).requestFocus();
		}

	}

}
