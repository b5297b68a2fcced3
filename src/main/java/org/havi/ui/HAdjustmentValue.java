package org.havi.ui;

import org.havi.ui.event.HAdjustmentListener;

/**
 * A navigable widget with an adjustable value, stepped by unit and block increments.
 */
public interface HAdjustmentValue extends HNavigable, HAdjustmentInputPreferred {
    public void setUnitIncrement(int increment);

    public int getUnitIncrement();

    public void setBlockIncrement(int increment);

    public int getBlockIncrement();

    public void addAdjustmentListener(HAdjustmentListener l);

    public void removeAdjustmentListener(HAdjustmentListener l);

    public void setAdjustmentSound(HSound sound);

    public HSound getAdjustmentSound();
}
