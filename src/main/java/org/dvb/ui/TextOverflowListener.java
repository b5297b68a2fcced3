package org.dvb.ui;

import java.util.EventListener;

import org.havi.ui.HVisible;

/**
 * Told by a DVBTextLayoutManager when text does not fit in the component it renders.
 */
public interface TextOverflowListener extends EventListener {

	public void notifyTextOverflow(String markedUpString, HVisible v, boolean overflowedHorizontally,
			boolean overflowedVertically);
}
