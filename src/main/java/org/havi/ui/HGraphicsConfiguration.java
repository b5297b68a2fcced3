package org.havi.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Contains the monitor configuration for a screen device.
 * Used to match templates to devices and permit the setting of configurations.
 */

public class HGraphicsConfiguration extends HScreenConfiguration {
/**
	* Graphics configuration template.
	*/
	private HGraphicsConfigTemplate hgct;
/**
	* GraphicsDevice corresponding to the configuration.
	*/
	private HGraphicsDevice hgd;

	/**
	 * Protected constructor.
	 */
	protected HGraphicsConfiguration() {
		// Create the Configuration Template
		hgct = new HGraphicsConfigTemplate(this);
	}

	/**
	 * Constructor for a GraphicsConfiguration from a 'live' GraphicsDevice driver implementation.
	 *
	 * @param hgd_in Graphics device that creates this instance
	 * @param hgct_in Active graphics configuration template
	 */

	HGraphicsConfiguration(HGraphicsDevice hgd_in, HGraphicsConfigTemplate hgct_in) {
		// A null template leaves hgct unset and the screen configuration unchanged, so
		// getConfigTemplate returns null.
		this.hgd = hgd_in;
		if(hgct_in != null) {
			this.hgct = hgct_in;
			setHScreenConfiguration(hgct_in);
		}
	}


	/**
	 * Constructor for a virtual HGraphicsConfiguration.
	 *
	 * @param hsct_in HScreenConfigTemplate to match
	 */

	public HGraphicsConfiguration(HScreenConfigTemplate hsct_in) {
	// Leaves hgct and hgd unset, so getDevice and getConfigTemplate return null.
	setHScreenConfiguration(hsct_in);

	}


	/**
	 * Disconnects this HGraphicsConfiguration object from the HGraphicsDevice object it refers to.
	 *
	 * @param c Color with which to fill the screen following the disconnection
	 */

	public void dispose(Color c) {
		Object lock=null;
	}


	/** Get all of the system fonts, one per available font family.
	*
	* @return the fonts
	*/
	public Font[] getAllFonts() {
		// One plain 24-point font for each family name the local environment reports.
		GraphicsEnvironment e=GraphicsEnvironment.getLocalGraphicsEnvironment();
		String  name[]=e.getAvailableFontFamilyNames();
		Font fonts[]=new Font[name.length];
		for(int i=0;i<name.length;i++) {
			fonts[i]=new Font(name[i],Font.PLAIN,24);
		}
	
		return fonts;
	}

	/**
	 * Get the HGraphicsDevice that this HGraphicsConfiguration is associated with.
	 *
	 * @return Graphics device that created this instance
	 */
	public HGraphicsDevice getDevice() {
		return this.hgd;
	}

	HScreenConfiguration getDeviceConfiguration() {
		return (hgd == null) ? null : hgd.getCurrentConfiguration();
	}


	/**
	 * Get the configuration template that was used to obtain this HGraphicsConfiguration
	 * from a GraphicsDevice.
	 * The instance returned from this method might not be the instance used
	 * to create this HGraphicsConfiguration.
	 *
	 * @return the current configuration template clone
	 *
	 */
	public HGraphicsConfigTemplate getConfigTemplate() {
		// Returns a clone so callers cannot alter the stored template. Returns null when there is
		// none.
		if(this.hgct != null) {
		    return ((HGraphicsConfigTemplate)this.hgct.clone());
	    }
	    else {
		    return this.hgct;
		}    
	}


	/**
	* Find the location of a component in HScreen coordinates.
	*
	* @param component The component about which the HScreen rectangle
	*	      coordinates are needed.
	* @return the HScreenRectangle representing this component.
	*         Null is returned if the parent of this component is not the
	*           default HScene.
	*/
	public HScreenRectangle getComponentHScreenRectangle(Component component) {
		// Only direct children of the default HScene get a rectangle; other components get null.
		HScene hs=HSceneFactory.getInstance().getDefaultHScene();
		Container container=component.getParent();
		if(container!=hs) {
			return null;
		}
		Rectangle r1=component.getBounds();
		Dimension size=getPixelResolution();
		// Screen pixels over this configuration's resolution: (960,540,480,270) in a scene at 0,0
		// at 1920x1080 gives (0.5,0.5,0.25,0.25).
		return new HScreenRectangle((float)(hs.getX()+r1.x)/size.width,(float)(hs.getY()+r1.y)/size.height,(float)r1.width/size.width,(float)r1.height/size.height);
	}


	/**
	* Find the best fit rectangular area on the screen display in Java coordinates
	* since it uses a Java Container for the clip area.
	*
	* @param hsr the HScreenRectangle in screen coordinates.
	* @param c a Java Container representing the area to be cliped out
	* @return a Java Rectangle representing the HScreenRectangle + Container.
	*
	*/
	public java.awt.Rectangle getPixelCoordinatesHScreenRectangle(HScreenRectangle hsr,java.awt.Container c)  {
		org.havi.ui.HScreenRectangle sarea = getScreenArea();// screen area
		java.awt.Dimension pixres = getPixelResolution();// pixel resolution width, height
		float x,y,w,h;
		// Scales normalized screen coordinates to pixels relative to the container. Example: x
		// 0.5, area x 0, width 720, container x 10 gives 350. The int casts drop fractions.
		x = ((hsr.x - sarea.x)*pixres.width)-c.getX();// subtract off Java origin
		y = ((hsr.y - sarea.y)*pixres.height)-c.getY();// subtract off Java origin
		h = (hsr.height*pixres.height);
		w = (hsr.width*pixres.width);
		return new java.awt.Rectangle((int)x, (int)y, (int)w, (int)h);
	}


	/**
	 * Get a compatible image. HGraphicsConfiguration is not tied to a specific image so simply return the image.
	 *
	 */
	public java.awt.Image getCompatibleImage(java.awt.Image image, org.havi.ui.HImageHints hih) {
		return image;
	}

	/**
	 * Get the color to paint so as to punch through to the background-video.
	 * @param opacity it is used to set the alpha channel of the ARGB
	 *		value returned from this method to, in order to be a translucent color
	 * 
	 * @return the color
	 *
	 */
	public Color getPunchThroughToBackgroundColor(int opacity) {
		// Opacity is a percentage scaled to 0..255, so 0 gives transparent black and 100 opaque black.
		// Values outside 0..100 leave 0..255, and Color throws IllegalArgumentException.
		return new Color(0,0,0,opacity*255/100);
	}
	
	
	
	/**
	 * Get the color to paint so as to punch through to the correct video.
	 * @param opacity value used to set the alpha channel of the ARGB value returned from this method
	 * to be a translucent color
	 * @param hd the HVideoDevice
	 * @return the  ARGB value.
	 * 
	 */
	public Color getPunchThroughToBackgroundColor(int opacity, HVideoDevice hd) {
		// The video device does not affect the result.
		return getPunchThroughToBackgroundColor(opacity);
	}
	
	
	/**
	 * Get the color to paint so as to punch through to the background-video.
	 * @param c the color that will be multipied by the opacity value
	 * @param opacity it is multiplied by the alpha channel of the ARGB value returned from this method to increase
	 *		or decrease the opacity of the specified color
	 * @return the color
	 * 
	 */
	public Color getPunchThroughToBackgroundColor(Color c,int opacity) {
		// Opacity is a percentage of the color's alpha, as in getPunchThroughToBackgroundColor(int).
		return new Color(c.getRed(),c.getGreen(),c.getBlue(),c.getAlpha()*opacity/100);
	}
	
	
	/**
	* Get the color to paint so as to punch through to the correct video.
	* @param c the color that will be multipied by the opacity value
	* @param opacity value used to increase or decrease the opacity of the
	*	specified color
	* @param hvd the HVideoDevice
	* @return the color
	*/
	public Color getPunchThroughToBackgroundColor(Color c,int opacity, org.havi.ui.HVideoDevice hvd) {
		return getPunchThroughToBackgroundColor(c,opacity);
	}

}
