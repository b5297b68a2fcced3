/*
 * Video device that refuses every configuration: the support check and both setters return false,
 * and setScreen keeps nothing. HScreenImpl creates one and applies configurations only after
 * isConfigSupported succeeds.
 */
package com.pelvodor.havi.ui;

import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class HVideoDeviceImpl extends HVideoDevice {
	public boolean isConfigSupported(HVideoConfiguration param) {
		return false;
	}

	public boolean setVideoConfiguration(HVideoConfiguration param)
	    throws SecurityException, HPermissionDeniedException,
	    HConfigurationException {
		return false;
	}
	
	protected void setScreen(HScreenImpl sr) {
		
	}
	
	protected boolean setVideoConfigDirectly(HVideoConfiguration config) {
		return false;
	}
}
