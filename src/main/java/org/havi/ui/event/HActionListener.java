package org.havi.ui.event;

import java.awt.event.ActionListener;

/**
 * Listener for the HActionEvents of actionable HAVi widgets.
 */
public interface HActionListener extends ActionListener {
}
