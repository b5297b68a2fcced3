package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listener for changes of the on-screen location of an HVideoComponent.
 */
public interface HScreenLocationModifiedListener extends EventListener {
}
