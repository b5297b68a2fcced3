package org.havi.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The HBackgroundConfiguration class allows the background of a monitor to be
 * set dynamically by a xlet.
 * <p>
 * Use {@link HBackgroundDevice#setBackgroundConfiguration} to set a background
 * configuration.
 */

public class HBackgroundConfiguration extends HScreenConfiguration {

/**
 * getConfigTemplate hands out clones of this template, so callers cannot change it.
 */
private HBackgroundConfigTemplate hbct = null;
	private HBackgroundDevice backgroundDevice = null;
	/**
	 * Starts as black and is returned by getColor until setColor is called.
	 */
	private Color currentColor = new Color(0, 0, 0);
	
	/**
	 * The HBackgroundConfiguration protected constructor.
	 * Creates the configuration with an empty template.
	 */
	protected HBackgroundConfiguration () {
		// The template constructor ignores its argument, so this only gives an empty template.
		hbct = new HBackgroundConfigTemplate( this);
		
	}
	
	HBackgroundConfiguration(HBackgroundDevice backgroundDevice, 
			  HBackgroundConfigTemplate config) {
		// this() installs a default template first. It is replaced only when config is non-null.
		this();
		this.backgroundDevice = backgroundDevice;
		if ( config != null) {
			hbct = config;
			setHScreenConfiguration(config);
		}
	}
	/**
	 * Constructs an HBackgroundConfiguration object based on an
	 * existing template
	 */
	public HBackgroundConfiguration(HScreenConfigTemplate config) {
		// This constructor does not call this(), so hbct and backgroundDevice stay null.
		// getConfigTemplate then returns null, and setColor throws HPermissionDeniedException.
		this.setHScreenConfiguration(config);
	}

	/**
	 * Returns the current background color.
	 * @return The color object.
	 */
	public Color getColor () {
	  return currentColor;
	}

	/**
	 * Returns a template describing the characteristics of the
	 * HBackgroundConfiguration.
	 * It returns a copy of the config template
	 *
	 * @return The HBackgroundConfigTemplate used to construct this HBackgroundConfiguration.
	 */
	public HBackgroundConfigTemplate getConfigTemplate () {
		if (hbct != null ) {
			return (HBackgroundConfigTemplate) hbct.clone();
		} else {
			return hbct;
		}
	}

	/**
	 * Returns the HBackgroundDevice associated with this HBackgroundConfiguration.
	 *
	 * @return The associated HBackgroundDevice.
	 */
	public HBackgroundDevice getDevice () {
		return backgroundDevice;
	}

	HScreenConfiguration getDeviceConfiguration () {
		return (backgroundDevice == null) ? null : backgroundDevice.getCurrentConfiguration();
	}

	/**
	 * Sets a solid color as the HN or STB background.
	 * <p>
	 * The color is stored before the device checks are made.
	 * @param color The java.awt.Color used to set the screen background.
	 * @exception HConfigurationException
	 * @exception HPermissionDeniedException Thrown if there is no background
	 * device or this is not its current configuration.
	 *
	 */
	public void setColor (java.awt.Color color)
			throws HPermissionDeniedException, HConfigurationException {
	 // The color is kept before the checks, so getColor reports it even when this method throws.
	 this.currentColor = color;
 		// test the device reservation
	 	if (backgroundDevice == null) {
			throw new HPermissionDeniedException
					("Background device has not been reserved by this application");
		}

		// Only the device's current configuration may paint, compared by identity.
		if (backgroundDevice.getCurrentConfiguration() != this)
			throw new HPermissionDeniedException();
		
		BackgroundPCEDevice pceBackgroundDevice = 
									backgroundDevice.getPCEBackgroundDevice();
		Graphics graphics = pceBackgroundDevice.getGraphics();
		graphics.setColor(currentColor);

		fill(pceBackgroundDevice, graphics);
		pceBackgroundDevice.RefreshScreen();
	}

	/**
	 * The graphics' color fills this configuration's resolution, which becomes the size the
	 * refresh writes to the engine.
	 */
	void fill(BackgroundPCEDevice device, Graphics graphics) {
		Dimension res = getPixelResolution();
		graphics.fillRect(0, 0, res.width, res.height);
		device.imgWidth = res.width;
		device.imgHeight = res.height;
	}
}
