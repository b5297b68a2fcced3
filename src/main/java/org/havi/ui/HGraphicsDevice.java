package org.havi.ui;

import java.awt.Dimension;

import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * Offers eight fixed configurations. Entry 0 (1920x1080, 1:1 pixels, full screen) is current after
 * construction.
 */
public class HGraphicsDevice extends HScreenDevice {
	
	// Member variables
	private HGraphicsConfiguration hGraphicsConfiguration;	// configuration
	/**
	 * Filled in index order by the constructor. getConfigurations hands out this array itself, so
	 * writes into the returned array change the device's own list.
	 */
	private HGraphicsConfiguration[] hGraphicsConfigurations = new HGraphicsConfiguration[8];
	
	/** 
	 * Constructor
	 */
	protected HGraphicsDevice() {
		// Initialize member variables
		// Preference keys: 7 = pixel aspect ratio, 8 = pixel resolution, 9 = screen rectangle
		HGraphicsConfigTemplate config = new HGraphicsConfigTemplate();
		// Priority 1 marks every preference below as required. getBestConfiguration treats a
		// required preference with no value as unsatisfiable.
		// 0: 1920 1080
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[0] = new HGraphicsConfiguration(this, config);
		
		// Each entry starts from a fresh template instead of changing the one already passed to
		// the previous configuration.
		config = new HGraphicsConfigTemplate();
		// 1: 1280 720
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[1] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 2: 960 540
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(960, 540), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[2] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 3: 720 576
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 576), HScreenConfigTemplate.REQUIRED);
		// Entries 3, 5 and 7 are all 720x576, and entries 4 and 6 are both 720x480. They differ
		// only in preference 7, so resolution alone does not identify an entry.
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1150, 1053), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[3] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 4: 720 480
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 480), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(11, 10), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[4] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 5: 720 576
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 576), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(4600, 3159), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[5] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 6: 720 480
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 480), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(120, 99), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[6] = new HGraphicsConfiguration(this, config);
		
		config = new HGraphicsConfigTemplate();
		// 7: 720 576
		config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 576), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(48, 45), HScreenConfigTemplate.REQUIRED);
		config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		hGraphicsConfigurations[7] = new HGraphicsConfiguration(this, config);
		
		// Must run after the table is filled, because it reads entry 0.
		hGraphicsConfiguration = hGraphicsConfigurations[0];
	}
	
	/** 
	 * Constructor
	 * @param hGraphicsConfiguration An HGraphicsConfiguration.
	 */
	public HGraphicsDevice(HGraphicsConfiguration hGraphicsConfiguration) {
		// Builds the full configuration table before this constructor touches the current
		// configuration.
		this();
		if (hGraphicsConfiguration != null)
			this.hGraphicsConfiguration = hGraphicsConfiguration;
	}

	// Member functions
	/**
	 * Gets the ID string for this screen device.
	 * @return A string representing the ID of this screen device.
	 */
	public String getIDstring() {
		return "Generic Graphics Device.";
	}
	
	/**
	 * Returns all possible configurations supported by this screen
	 * @return All possible configurations supported by this screen
	 */	
	public HGraphicsConfiguration[] getConfigurations() {
		// Returns the internal array, not a copy.
		return hGraphicsConfigurations;
	}
	
	/**
	 * Returns the default configuration
	 * @return A Graphics device configuration
	 */	
	public HGraphicsConfiguration getDefaultConfiguration() {
		// Returns a new object on every call. Its preferences match entry 0, but it is never
		// identical to any array element, so passing it to setGraphicsConfiguration always counts
		// as a change.
		HGraphicsConfigTemplate config = new HGraphicsConfigTemplate();
		try {
			config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
			config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
			config.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
		} catch (Exception e) {
			;
		}
		return new HGraphicsConfiguration(this, config);
	}
	
	/**
	 * Returns a configuration that closest matches the configuration template
	 * @param template The configuration template which describes the desired configuration
	 * @return An HGraphicsConfiguration object or null if none of the configurations support the template
	 */	
	public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
		// A null template matches nothing.
		if (template == null)
			return null;
		// a required preference (priority 1) without a value cannot be satisfied
		if ((template.getPreferenceObject(HScreenConfigTemplate.VIDEO_GRAPHICS_PIXEL_ALIGNED) == null) && (template.getPreferencePriority(HScreenConfigTemplate.VIDEO_GRAPHICS_PIXEL_ALIGNED) == HScreenConfigTemplate.REQUIRED))
			return null;
		if ((template.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO) == null) && (template.getPreferencePriority(HScreenConfigTemplate.PIXEL_ASPECT_RATIO) == HScreenConfigTemplate.REQUIRED))
			return null;
		if ((template.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION) == null) && (template.getPreferencePriority(HScreenConfigTemplate.PIXEL_RESOLUTION) == HScreenConfigTemplate.REQUIRED))
			return null;
		if ((template.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE) == null) && (template.getPreferencePriority(HScreenConfigTemplate.SCREEN_RECTANGLE) == HScreenConfigTemplate.REQUIRED))
			return null;
		// Runs only after every required preference has been checked for a value.
		if (!template.checkTemplate())
			return null;
		// Wraps the caller's template in a new configuration rather than returning one of the
		// eight listed entries.
		return new HGraphicsConfiguration(this, template);
	}
	
	/**
	 * Returns a configuration that closest matches the first array configuration template
	 * @param templates An array of configuration templates which describes the desired configuration
	 * @return An HGraphicsConfiguration object or null if none of the configurations support the template 
	 */	
	public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate[] templates) {
		if ((templates == null) || (templates.length == 0))
			return null;
		// Templates are tried in array order, and the first usable one wins. Null elements yield
		// null and are skipped.
		for (int i = 0; i < templates.length; i++) {
			HGraphicsConfiguration config = getBestConfiguration(templates[i]);
			if (config != null)
				return config;
		}
		return null;
	}
	
	/**
	 * Returns the current configuration
	 * @return The current configuration
	 */	
	public HGraphicsConfiguration getCurrentConfiguration() {
		return hGraphicsConfiguration;
	}
	
	/**
	 * Sets the current configuration
	 * @param config A configuration that supported by this device
	 * @return True if the configuration was set. false otherwise
	 * @exception SecurityException
	 * @exception HPermissionDeniedException
	 * @exception HConfigurationException	
	 */	
	public boolean setGraphicsConfiguration(HGraphicsConfiguration config) throws SecurityException, HPermissionDeniedException, HConfigurationException {

		// A null config throws NullPointerException here, before the reservation check. The old
		// resolution is read before the current configuration is replaced, because the resolution
		// comparison below needs it.
		Dimension newResn = config.getPixelResolution();
		Dimension resn = hGraphicsConfiguration.getPixelResolution();
		boolean configChanged = false;

		// Identity comparison: a distinct configuration with equal values still counts as a change
		// and notifies listeners.
		if (config != hGraphicsConfiguration)	// configuration changes
			configChanged = true;
		
		// The device must be reserved. Otherwise the current configuration is left unchanged.
		if (getClient() == null) {
			throw new HPermissionDeniedException("HGraphicsDevice has not been reserved!");
		}
		else {
			hGraphicsConfiguration = config;
		}
		
		HScreenRectangle newScreenRectangle = config.getScreenArea();
		// The screen is resized only when the width or height differs. Switching from entry 3 to
		// entry 5 keeps 720x576, so no resize happens, but listeners are still notified.
		if (!resn.equals(newResn))
			HScreen.getDefaultHScreen().setResolutionModify(newResn, newScreenRectangle);
		
		
		// Listeners are notified only after the new configuration and resolution are in place.
		if(configChanged)
			notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
		
		return true;
	}
	
}
