/*
 * Graphics device that refuses every configuration: the support check and both setters return
 * false, and setScreen keeps nothing. HScreenImpl builds one, hands it the screen, and applies a
 * configuration only after isConfigSupported succeeds.
 */
package com.pelvodor.havi.ui;

import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;

public class HGraphicsDeviceImpl extends HGraphicsDevice {
	public boolean isConfigSupported(HGraphicsConfiguration param) {
		return false;
	}

	public boolean setGraphicsConfiguration(HGraphicsConfiguration param)
	    throws SecurityException, HPermissionDeniedException,
	    HConfigurationException {
		return false;
	}
	
	protected void setScreen(HScreenImpl sr) {
		
	}
	
	protected boolean setGraphicsConfigDirectly(HGraphicsConfiguration config) {
		return false;
	}
}
