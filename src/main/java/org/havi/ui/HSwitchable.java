package org.havi.ui;

/**
 * An actionable widget that toggles between set and unset and keeps the chosen state.
 */
public interface HSwitchable extends HActionable {
    public boolean getSwitchableState();

    public void setSwitchableState(boolean state);

    public void setUnsetActionSound(HSound sound);

    public HSound getUnsetActionSound();
}
