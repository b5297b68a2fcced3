/*
 * Background device that refuses every configuration: the support check and both setters return
 * false, and setScreen keeps nothing. HScreenImpl builds one, hands it the screen, and applies a
 * configuration only after isConfigSupported succeeds.
 */
package com.pelvodor.havi.ui;

import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;

public class HBackgroundDeviceImpl extends HBackgroundDevice {
	public boolean isConfigSupported(HBackgroundConfiguration param) {
		return false;
	}

	public boolean setBackgroundConfiguration(HBackgroundConfiguration param)
	    throws SecurityException, HPermissionDeniedException,
	    HConfigurationException {
		return false;
	}
	
	protected void setScreen(HScreenImpl sr) {
		
	}
	
	protected boolean setBackgroundConfigDirectly(HBackgroundConfiguration config) {
		return false;
	}
}
