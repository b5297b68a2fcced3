package org.havi.ui;

import org.havi.ui.event.HActionListener;

/**
 * A navigable widget that fires action events, with a sound on each action.
 */
public interface HActionable extends HNavigable, HActionInputPreferred {
    public void addHActionListener(HActionListener l);

    public void removeHActionListener(HActionListener l);

    public void setActionCommand(String command);

    public void setActionSound(HSound sound);

    public HSound getActionSound();
}
