/*
 * Image button that turns ENTER or SPACE key presses and mouse press-and-release sequences into
 * action events. processHActionEvent plays the action sound and moves the interaction state to its
 * actioned counterpart. It then passes the event to the listener chain built with
 * HEventMulticaster and moves the state back, so listeners see the actioned state while they run.
 * The focus image doubles as the picture for all four actioned states.
 */
package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HGraphicButton extends HIcon implements
		HActionable {
	private static final long serialVersionUID = 1l;
	private String actionCommand = null;
	private HSound actionSound = null;
	protected HActionListener actionListener = null;

	public HGraphicButton() {
		this(null);
	}

	public HGraphicButton(Image gcImage) {
		this(gcImage, 0, 0, 0, 0);
	}

	public HGraphicButton(Image gcImage, int x, int y, int width, int height) {
		// One image serves as the normal, disabled and focus picture.
		this(gcImage, gcImage, gcImage, x, y, width, height);
	}

	public HGraphicButton(Image normalState, Image disabledState,
			Image focusState) {
		this(normalState, disabledState, focusState, 0, 0, 0, 0);
	}

	public HGraphicButton(Image normalState, Image disabledState,
			Image focusState, int x, int y, int width, int height) {
		// Only the normal and disabled images go to the superclass; the focus image fills the four
		// actioned states below.
		super(normalState, disabledState, x, y, width, height);
		setGraphicContent(focusState, HState.ACTIONED_STATE);
		setGraphicContent(focusState, HState.ACTIONED_FOCUSED_STATE);
		setGraphicContent(focusState, HState.DISABLED_ACTIONED_STATE);
		setGraphicContent(focusState, HState.DISABLED_ACTIONED_FOCUSED_STATE);

	}

	protected void addListener() {
		super.addListener();
		// An empty key listener still makes AWT deliver key events to processKeyEvent.
		addKeyListener(new KeyAdapter() {
		});
	}

	public void addHActionListener(HActionListener actionListener) {
		// A null listener is ignored; any other is chained, so every registered listener receives
		// each event.
		if (actionListener == null)
			return;
		this.actionListener = HEventMulticaster.add(this.actionListener,
				actionListener);
	}

	public void removeHActionListener(HActionListener actionListener) {
		if (actionListener == null)
			return;
		this.actionListener = HEventMulticaster.remove(this.actionListener,
				actionListener);
	}

	public void setActionCommand(String command) {
		this.actionCommand = command;
	}

	public void processHActionEvent(HActionEvent event) {
		if (event == null)
			return;
		int state = getInteractionState();
		if (actionSound != null) {
			// Any current playback of the action sound is stopped before it is played again for
			// this action.
			actionSound.stop();
			actionSound.play();
		}

		// States with no actioned counterpart are left as they are, for example the actioned
		// focused state already set by a mouse press.
		switch (state) {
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
		fireHActionEvent(event);
		// The state is read again after the listeners have run, and only the actioned states are
		// mapped back to their plain forms.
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

	private void fireHActionEvent(HActionEvent event) {
		// The listener field is read only once, so this call uses the chain as it stood at that
		// moment.
		HActionListener listener = actionListener;
		if (listener == null)
			return;
		listener.actionPerformed(event);
	}

	public void setActionSound(HSound actionSound) {
		this.actionSound = actionSound;
	}

	public HSound getActionSound() {
		return actionSound;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public void playActionSound() {
		if (actionSound != null) {
			actionSound.play();
		}
	}

	protected void processEvent(AWTEvent event) {
		// Action events are handled here first and are then still passed on to the superclass.
		if (event instanceof HActionEvent) {
			processHActionEvent((HActionEvent) event);
		}
		super.processEvent(event);
	}

	protected void processMouseEvent(MouseEvent event) {
		int id = event.getID();
		switch (id) {
		// A press on an enabled button shows the actioned focused state, and the release fires an
		// action only if the button is selected and that state is still set.
		case MouseEvent.MOUSE_PRESSED:
			if (!isEnabled())
				break;
			setInteractionState(HState.ACTIONED_FOCUSED_STATE);
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (isSelected()
					&& getInteractionState() == HState.ACTIONED_FOCUSED_STATE) {
				processHActionEvent(new HActionEvent(this,
						HActionEvent.ACTION_PERFORMED, actionCommand));
			}
			break;
		}
		super.processMouseEvent(event);
	}

	protected void processKeyEvent(KeyEvent event) {
		int id = event.getID();
		// Only a press of ENTER or SPACE on an enabled button fires an action; releases and other
		// keys go straight to the superclass.
		if (id == KeyEvent.KEY_PRESSED) switch (event.getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_SPACE:
			if (!isEnabled())
				break;
			processHActionEvent(new HActionEvent(this,
					HActionEvent.ACTION_PERFORMED, actionCommand));
			break;
		}
		super.processKeyEvent(event);
	}
}
