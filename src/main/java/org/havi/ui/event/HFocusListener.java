package org.havi.ui.event;

import java.awt.event.FocusListener;

/**
 * Listener for the HFocusEvents of HAVi widgets.
 */
public interface HFocusListener extends FocusListener {
}
