package org.havi.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

/**
 *
 * The HStillImageBackgroundConfiguration class provides a means for displaying
 *  still images and a solid background color on a background device.
 *
 */
public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {

	/**
	 * Kept here as well as in the superclass so the display and color methods can check for a
	 * missing device. When it is null, those methods throw HPermissionDeniedException.
	 */
	private HBackgroundDevice hBackgroundDevice;
    private Color bgColor = new Color(0,0,0);                            // Default color is black.


    /**
     * Leaves the device null, so every displayImage or setColor call on such an instance throws
     * HPermissionDeniedException.
     */
    protected HStillImageBackgroundConfiguration() {
	}

    /**
     * Constructs a HStillImageBackgroundConfiguration object with the specified
     *  HBackgroundDevice's default configuration.
     */
    public HStillImageBackgroundConfiguration(HBackgroundDevice hBackgroundDevice) {

        // Always pass null as the Template.
        super(hBackgroundDevice, null);

		this.hBackgroundDevice = hBackgroundDevice;
    }

    /**
     * Constructs a HStillImageBackgroundConfiguration object for the specified
     *  HBackgroundDevice and template.
     */
    public HStillImageBackgroundConfiguration(HBackgroundDevice hBackgroundDevice, HBackgroundConfigTemplate template) {
        super(hBackgroundDevice, template);

		this.hBackgroundDevice = hBackgroundDevice;
    }

    /**
     * Loads the image and displays it in this background configuration using a
     *  full-screen rectangle.
     *
     * @exception IOException
     *  Thrown if the loaded image has no valid width or height.
     *
     * @exception HPermissionDeniedException
     *  Thrown if there is no background device or it has no client.
     */
    public void displayImage(HBackgroundImage bgImage) throws IOException, HPermissionDeniedException, HConfigurationException {

        // Loading comes before the size check in the two-argument overload, so a freshly loaded
        // image can pass it. A null image fails here with NullPointerException.
        bgImage.load();

        // Full-screen rectangle, i.e., 1.0 and 1.0.
        displayImage(bgImage, new HScreenRectangle(0f,0f,1f,1f));
    }

    /**
     * Displays an image in this background configuration. The image is drawn at
     *  the upper, leftmost corner of the device in its own width and height.
     *
     * @exception NullPointerException
     *  Thrown if the image or the rectangle is null.
     *
     * @exception IOException
     *  Thrown if the image has no valid width or height.
     *
     * @exception HPermissionDeniedException
     *  Thrown if there is no background device or it has no client.
     */
    public void displayImage(HBackgroundImage bgImage, HScreenRectangle screenRect) throws IOException, HPermissionDeniedException, HConfigurationException {

        if (bgImage == null || screenRect == null)
        	throw new NullPointerException();

		// Checked after the null arguments, so a null image or rectangle gives
		// NullPointerException even when the device is missing.
		if ((hBackgroundDevice == null) || hBackgroundDevice.getClient() == null)
			throw new HPermissionDeniedException();


		// Image must have a valid width and height
		if ((bgImage.getWidth() <= 0) || (bgImage.getHeight() <= 0))
			throw new IOException();

		BackgroundPCEDevice backgroundDevice = hBackgroundDevice.getPCEBackgroundDevice();

		// The device keeps the size of the last image drawn, and the draw call below reads it back
		// from these fields.
		backgroundDevice.imgWidth  = bgImage.getWidth();				// New HBackgroundImage Width
		backgroundDevice.imgHeight = bgImage.getHeight();				// New HBackgroundImage Height


		backgroundDevice.getGraphics().drawImage(bgImage.image, 0, 0, backgroundDevice.imgWidth,backgroundDevice.imgHeight, null);

		// Drawing only changes the device graphics, and the refresh is what puts it on screen.
		backgroundDevice.RefreshScreen();
    }

    /**
     * Retrieves the current background color, as set by the setColor method.
     */
    public Color getColor() { return bgColor; }

    /**
     * Sets the background color on the graphics of the background device and
     *  refreshes the screen.
     *
     * @exception HPermissionDeniedException
     *  Thrown if there is no background device or it has no client.
     *
     * @exception HConfigurationException
     *  Thrown if the color's alpha value is not 255.
     */
    public void setColor(Color  bgColor) throws org.havi.ui.HPermissionDeniedException, org.havi.ui.HConfigurationException {

		if (hBackgroundDevice == null)
			throw new HPermissionDeniedException();		// object was constructed with invalid HBackgroundDevice

		if (hBackgroundDevice.getClient() == null)
			throw new HPermissionDeniedException("Background device has been reserved by another application");

        // Alpha value must be 255. No other Alpha values are legal
		if (bgColor.getAlpha() != 255)
			throw new HConfigurationException("Color has invalid Alpha value");

		// Get the PCEBackgroundDevice instance from the HBackgroundDevice
		BackgroundPCEDevice backgroundDevice = hBackgroundDevice.getPCEBackgroundDevice();
		Graphics graphics = backgroundDevice.getGraphics();

		// Stored only after every check passes, so a rejected color leaves getColor unchanged. A
		// null color throws NullPointerException at getAlpha before anything is stored.
		this.bgColor = bgColor;                // save the background color
		graphics.setColor(this.bgColor);       // set the color in the graphics device
		fill(backgroundDevice, graphics);
		backgroundDevice.RefreshScreen();

    }
}
