package org.dvb.ui;

/**
 * Implemented by components that can tell whether they paint every pixel of their bounds.
 */
public interface TestOpacity {

	public boolean isOpaque();
}
