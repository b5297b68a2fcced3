package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HTextButton extends HText implements HActionable {

	private static final long serialVersionUID = -5048525827441148771L;

	/**
	 * every HActionable must have an action command
	 */
	private String actionCommand = null;

	/**
	 * The HAction component action sound.
	 */
	private HSound actionSound = null;

	private HActionListener hActionListener = null;

	public HTextButton() {
		// All arguments are null, so the action command starts as null.
		this(null, 0, 0, 0, 0, null, null, null, null);
	}

	/**
	 * Creates a HTextButton with a position, and size as defined by the specified
	 * x, y, width and height parameters. The text and the action command are set
	 * from the text content string.
	 *
	 * @param s A text content string for the button
	 * @param x A coordinate for the location of the button
	 * @param y A coordinate for the location of the button
	 * @param w the width of the button
	 * @param h the height of the button
	 */

	public HTextButton(String s, int x, int y, int w, int h) {
		this(s, x, y, w, h, null, null, null, null);
	}

	public HTextButton(String s, int x, int y, int w, int h, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		super(s, x, y, w, h, font, fc, bc, lm);

		// Empty adapters enable delivery of mouse and key events, so processMouseEvent and
		// processKeyEvent are called.
		addMouseListener(new MouseAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
		// The action command defaults to the button text until setActionCommand changes it.
		actionCommand = s;
	}

	public HTextButton(String s) {
		this(s, 0, 0, 0, 0, null, null, null, null);
	}

	/**
	 * Constructs a concrete HTextButton.
	 *
	 * @param s A text content string for the button
	 * @param font The concrete font to use.
	 *
	 * @param fc The concrete foreground color.
	 * @param bc The concrete background color.
	 * @param lm the text layout manager to use.
	 */
	public HTextButton(String s, Font font, Color fc, Color bc, HTextLayoutManager lm) {
		this(s, 0, 0, 0, 0, font, fc, bc, lm);
	}

	/**
	 * Subclasses should override this method to add any necessary listeners.
	 */
	protected void addListener() {
		super.addListener();
		addKeyListener(new KeyAdapter() {
		});
	}

	public void setActionCommand(String command) {
		actionCommand = command;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public org.havi.ui.HSound getActionSound() {
		return actionSound;
	}

	public void setActionSound(org.havi.ui.HSound sound) {
		actionSound = sound;
	}

	protected void processMouseEvent(MouseEvent e) {

		switch (e.getID()) {

		  case MouseEvent.MOUSE_PRESSED:

			// mouse is being pressed over the HTextButton, and it is not disabled
			if (!isEnabled()) {
				break;
			}
			setInteractionState(HState.ACTIONED_FOCUSED_STATE);	// actioned focused
			break;

		  case MouseEvent.MOUSE_RELEASED:

			// mouse is being released over the HTextButton which has the focus
			// generate an HAction Event
			if (isSelected() && getInteractionState() == HState.ACTIONED_FOCUSED_STATE) {
				// processHActionEvent finds 129, moves it to actioned focused (131), and reverts
				// it to focused (129) after the listeners run.
				setInteractionState(HState.FOCUSED_STATE);	// focused
				processHActionEvent(new HActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
			}
			break;
		}

		super.processMouseEvent(e);
	}

	protected void processKeyEvent(KeyEvent e) {

		switch (e.getID()) {
		  case (KeyEvent.KEY_PRESSED):

			// switch on key code
			switch (e.getKeyCode()) {
			  case KeyEvent.VK_SPACE:
			  case KeyEvent.VK_ENTER:

				// user pressed key, generate an ActionEvent
				if (!isEnabled()) {
					break;
				}
				// As with the mouse, the action ends with the button back in its previous state.
				processHActionEvent(new HActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
				break;
			}
			break;
		}
		// Super runs after the action, so key listeners see the state as it is once the action has
		// finished.
		super.processKeyEvent(e);
	}

	/**
	 * Adds the specified HActionListener to the HTextButton component.
	 */
	public void addHActionListener(HActionListener listener) {
		if (listener == null) {
			return;
		}
		hActionListener = HEventMulticaster.add(hActionListener, listener);
	}

	/**
	 * Removes the specified HActionListener from the HTextButton component.
	 */
	public void removeHActionListener(HActionListener listener) {
		if (listener == null) {
			return;
		}
		hActionListener = HEventMulticaster.remove(hActionListener, listener);
	}

	/**
	 * Processes HActions events occurring on this HTextButton by dispatching
	 * them to any registered HActionListener objects.
	 *
	 * @param hae the HActionEvent
	 */
	public void processHActionEvent(HActionEvent hae) {

		if (hae == null) {
			return;
		}

		// Get current object's interaction state
		int actualState = getInteractionState();

		// See if we have a sound associated which must be played each
		// time the object is selected.
		if (actionSound != null) {
			actionSound.stop();
			actionSound.play();
		}

		// switch to the matching actioned state
		switch (actualState) {
			// either Selection key was pressed or mouse button clicked
		  case HState.NORMAL_STATE:
			setInteractionState(HState.ACTIONED_STATE);
			break;
		  case HState.FOCUSED_STATE:
			setInteractionState(HState.ACTIONED_FOCUSED_STATE);
			break;
		  case HState.DISABLED_STATE:
			setInteractionState(HState.DISABLED_ACTIONED_STATE);
			break;

		  case HState.DISABLED_FOCUSED_STATE:
			setInteractionState(HState.DISABLED_ACTIONED_FOCUSED_STATE);
			break;

		}

		// Invoke the appropriate action on the listener
		fireHActionEvent(hae);

		// revert to the matching non-actioned state
		switch (getInteractionState()) {
		  case HState.ACTIONED_STATE:
			setInteractionState(HState.NORMAL_STATE);
			break;
		  case HState.ACTIONED_FOCUSED_STATE:
			setInteractionState(HState.FOCUSED_STATE);
			break;
		  case HState.DISABLED_ACTIONED_STATE:
			setInteractionState(HState.DISABLED_STATE);
			break;
		  case HState.DISABLED_ACTIONED_FOCUSED_STATE:
			setInteractionState(HState.DISABLED_FOCUSED_STATE);
			break;
		}
	}

	/**
	 * Dispatches the specified event to the HTextButton component's registered
	 * HActionListener object and then invokes that object's handling method.
	 *
	 * @param hevt the HActionEvent
	 */
	private void fireHActionEvent(HActionEvent hevt) {
		if (hevt == null) {
			return;
		}
		// Read once into a local, so the listener cannot change between the null check and the
		// call.
		HActionListener listener = hActionListener;
		if (listener == null) {
			return;
		}

		listener.actionPerformed(hevt);
	}

	protected void processEvent(AWTEvent e) {
		// The action is handled before super.processEvent passes the event on.
		if (e instanceof HActionEvent) {
			processHActionEvent((HActionEvent) e);
		}
		super.processEvent(e);
	}
}
