package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for value changes of an HAdjustmentValue.
 */
public interface HAdjustmentListener extends EventListener {
    public void valueChanged(HAdjustmentEvent e);
}
