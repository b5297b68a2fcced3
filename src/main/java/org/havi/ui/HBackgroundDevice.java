package org.havi.ui;

import com.pelvodor.microlog.Logger;

import java.awt.Dimension;

import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * The HBackgroundDevice class may be used by an application to discover and
 * manipulate the configuration of HAVi background device capabilities of a
 * display.
 * <p>
 * The HAVi background device supports a grouping of HScreenConfiguration whose
 * template is derived from {@link HBackgroundConfigTemplate}
 */
public class HBackgroundDevice extends HScreenDevice {

	/**
	 * Eight fixed entries. Entry 0 starts as the current configuration.
	 */
	protected HBackgroundConfiguration[] hBackgroundConfigurations;

	protected HBackgroundConfiguration hBackgroundConfiguration = null;

	protected BackgroundPCEDevice pceBackground;
	/**
	 * The HBackgroundDevice protected constructor. 
	* Builds the fixed list of still image configurations; the first one is
	* the current configuration.
	*/
	protected HBackgroundDevice() {
		super();
		// The runtime type of the array is HStillImageBackgroundConfiguration[]. Storing any other
		// HBackgroundConfiguration in it throws ArrayStoreException.
		hBackgroundConfigurations = new HStillImageBackgroundConfiguration[8];

		// preference 8: resolution, 7: pixel aspect ratio, 9: screen area; priority 1
		HBackgroundConfigTemplate hbct = new HBackgroundConfigTemplate();
		// Each entry gets its own new template, so no two entries share one.
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(1920, 1080),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(1, 1),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE,
						   new HScreenRectangle(0f, 0f, 1f, 1f),
						   HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[0] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
								new Dimension(1280, 720),
								HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(1, 1),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);

		hBackgroundConfigurations[1] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(960, 540),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(1, 1),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[2] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(720, 576),
							HScreenConfigTemplate.REQUIRED);
		// 720x576 appears in entries 3, 5 and 7 with different preference 7 values, and 720x480
		// appears in entries 4 and 6. Switching between entries of the same size does not change
		// the resolution.
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(1150, 1053),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[3] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(720, 480),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(11, 10),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[4] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(720, 576),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(4600, 3159),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[5] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(720, 480),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
							new Dimension(120, 99),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
		hBackgroundConfigurations[6] =
			new HStillImageBackgroundConfiguration(this, hbct);

		hbct = new HBackgroundConfigTemplate();
		hbct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION,
							new Dimension(720, 576),
							HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
								new Dimension(48, 45),
								HScreenConfigTemplate.REQUIRED);
		hbct.setPreference(
			HScreenConfigTemplate.SCREEN_RECTANGLE,
			new HScreenRectangle(0f, 0f, 1f, 1f),
			HScreenConfigTemplate.REQUIRED);
				hBackgroundConfigurations[7] =
			new HStillImageBackgroundConfiguration(this, hbct);

		// Becomes the current configuration until setBackgroundConfiguration replaces it.
		hBackgroundConfiguration = hBackgroundConfigurations[0];

	}

	
	/**
	 * Returns the list of HBackgroundConfigurations supported by this
	 * HBackgroundDevice.
	 *
	 * @return An array of HBackgroundConfiguration objects.
	 */
	public HBackgroundConfiguration[] getConfigurations () {
		// Returns the internal array itself. Writing into it changes this device's list.
		return hBackgroundConfigurations;
	}


	/**
	 * Returns the default configuration for this device.
	 *
	 * @return The default HBackgroundConfiguration for this device.
	 */
	public HBackgroundConfiguration getDefaultConfiguration () {
		// Builds a new object on each call with the same preferences as entry 0. It is never the
		// same instance as entry 0, so setting it counts as a change.
		HBackgroundConfigTemplate template = new HBackgroundConfigTemplate();
		try {
			template.setPreference(
		  	 HScreenConfigTemplate.PIXEL_ASPECT_RATIO,
		  	 new Dimension(1, 1),
		  	 HScreenConfigTemplate.REQUIRED);
			template.setPreference(
		  	 HScreenConfigTemplate.PIXEL_RESOLUTION,
		  	 new Dimension(1920, 1080),
		  	 HScreenConfigTemplate.REQUIRED);
			template.setPreference(
		  	 HScreenConfigTemplate.SCREEN_RECTANGLE,
		  	 new HScreenRectangle(0f, 0f, 1f, 1f),
		  	 HScreenConfigTemplate.REQUIRED);
		} catch (Exception e) {}
		return new HStillImageBackgroundConfiguration(this, template);
	}

	/**
	 * Returns a new configuration built from the given template.
	 *
	 * @param template
	 *            The template to be matched.
	 * @return A HBackgroundConfiguration for this device built from the
	 *         template, or null if the template is null or does not check out.
	 */
	public HBackgroundConfiguration getBestConfiguration (
			HBackgroundConfigTemplate template) {
		if (template == null)
			return null;
		// The template is not matched against the fixed list. A new configuration is built for it
		// on each call.
		if(!template.checkTemplate()) return null;
		return new HStillImageBackgroundConfiguration(this, template);
	  }

	/**
	 * Returns the configuration for the first template of the array that
	 * yields one.
	 *
	 * @param templates
	 *            The array of HBackgroundConfigTemplate whose requirements are
	 *            prioritized and must be matched.
	 * @return The first HBackgroundConfiguration found, or null if the array
	 *         is null, empty or no template yields a configuration.
	 */
	public HBackgroundConfiguration getBestConfiguration (
		HBackgroundConfigTemplate[] templates) {

		HBackgroundConfiguration conf = null;
		if((templates==null) || (templates.length==0))
			return null;
		// Null elements yield null from the single-template version and are skipped. The first
		// non-null result wins.
		for(int i=0; i<templates.length;i++){
			conf = getBestConfiguration(templates[i]);
			if(conf != null)
				return conf;
		}
		return null;
	}

	/**
	 * Returns the current configuration for this HBackgroundDevice.
	 *
	 * @return The currently active HBackgroundConfiguration object. If none have
	 *         been set, the first configuration of the list is returned.
	 */
	public HBackgroundConfiguration getCurrentConfiguration () {
		return hBackgroundConfiguration;
	}

	/**
	 * Sets the HBackgroundConfiguration for this HBackgroundDevice. Only
	 * HStillImageBackgroundConfiguration objects become current. The screen
	 * resolution is changed if it differs from the current one.
	 *
	 * @param config
	 *            The HBackgroundConfiguration to set.
	 * @return True if the configuration was applied, false if it is not a
	 *         HStillImageBackgroundConfiguration.
	 * @exception SecurityException
	 * @exception HConfigurationException
	 * @exception HPermissionDeniedException
	 */
	public boolean setBackgroundConfiguration (HBackgroundConfiguration config)
		throws	SecurityException,
				HPermissionDeniedException,
				HConfigurationException {
	 	// config must be non-null. Both templates are read before the current configuration is
	 	// swapped, so gctCurrent describes the outgoing one.
	 	HBackgroundConfigTemplate gctNew =
	 		config.getConfigTemplate();
	 	HBackgroundConfigTemplate gctCurrent = 
	 		hBackgroundConfiguration.getConfigTemplate();
	 	// Compared by identity before the swap. An equal but distinct object still counts as a
	 	// change.
	 	boolean changed = config != hBackgroundConfiguration;
	 	// A configuration of another type does not become current, and the resolution check and
	 	// the event below are skipped for it.
	 	if(config instanceof HStillImageBackgroundConfiguration){

			hBackgroundConfiguration =(HStillImageBackgroundConfiguration)config;
	 	}
	 	else {
	 		Logger.debug("NOT HStillImageBackgroundConfiguration!");
	 		return false;
		}

		Dimension currentDimension = (Dimension)
					 gctCurrent.getPreferenceObject(
			 HScreenConfigTemplate.PIXEL_RESOLUTION);
		Dimension newDimension = (Dimension)
						gctNew.getPreferenceObject(
				 HScreenConfigTemplate.PIXEL_RESOLUTION);
		HScreenRectangle newRect = (HScreenRectangle)
						gctNew.getPreferenceObject(
				 HScreenConfigTemplate.SCREEN_RECTANGLE);

		// The resolution changes only when preference 8 differs. For example, 1920x1080 to
		// 1280x720 triggers it, while 720x576 to 720x576 does not.
		if (!currentDimension.equals(newDimension)) {
			HScreen.getDefaultHScreen().setResolutionModify(newDimension, newRect);
		}

			// If the config changed, fire the HScreenConfigurationEvent
		if (changed)
	  		notifyScreenConfigurationListeners
				(new HScreenConfigurationEvent (this));
		return true;
	}

	/**
	 * Returns the BackgroundPCEDevice, creating it on first use.
	 */
	public BackgroundPCEDevice getPCEBackgroundDevice() {
		// Created on the first call, then the same instance is returned.
		if (pceBackground == null)
			pceBackground =
					  new BackgroundPCEDevice();
		return pceBackground;
	}
}
