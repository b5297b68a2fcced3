/*
 * Adds item-listener registration and a selection sound to navigation and orientable
 * selection-mode handling.
 */
package org.havi.ui;

import org.havi.ui.event.HItemListener;

/**
 * A navigable widget holding selectable items.
 */
public interface HItemValue extends HNavigable, HSelectionInputPreferred {
    public void addItemListener(HItemListener l);

    public void removeItemListener(HItemListener l);

    public void setSelectionSound(HSound sound);

    public HSound getSelectionSound();
}
