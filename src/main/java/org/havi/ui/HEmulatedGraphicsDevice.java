/*
 * Abstract graphics device that keeps the last emulated configuration passed to
 * setGraphicsConfiguration and always reports that it was applied.
 */
package org.havi.ui;

public abstract class HEmulatedGraphicsDevice extends HGraphicsDevice{
	HEmulatedGraphicsConfiguration configuration = null;
	protected HEmulatedGraphicsDevice() {
		super();
	}

	public boolean setGraphicsConfiguration(
			HEmulatedGraphicsConfiguration hegc) throws SecurityException,
			HPermissionDeniedException, HConfigurationException {
		configuration = hegc;
		return true;
	}
}
