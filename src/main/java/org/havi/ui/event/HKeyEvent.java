package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Key event sent to and from HAVi text widgets.
 */
public class HKeyEvent extends KeyEvent {
    public HKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
        super(source, id, when, modifiers, keyCode, keyChar);
    }
}
