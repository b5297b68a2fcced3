package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for changes of the current item and of the selection of an HItemValue.
 */
public interface HItemListener extends EventListener {
    public void currentItemChanged(HItemEvent e);

    public void selectionChanged(HItemEvent e);
}
