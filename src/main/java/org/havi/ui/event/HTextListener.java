package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for changes of the text, and moves of the caret, of an HTextValue.
 */
public interface HTextListener extends EventListener {
    public void textChanged(HTextEvent e);

    public void caretMoved(HTextEvent e);
}
