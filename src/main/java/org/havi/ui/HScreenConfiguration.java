package org.havi.ui;

import java.awt.Dimension;
import java.awt.Point;

/**
 * An abstract superclass of every kind of HScreenConfiguration.
 *
 * An HScreenConfiguration specifies characteristics of an HScreenDevice:
 *
 * <li>Interlaced (or non-interlaced) "pixel resolution" with a pixel aspect ratio.</li>
 *
 * <li>Application of flicker filtering.</li>
 * <li>Screen position and screen area. </li>
 *
 * On initialization, an <code>HScreenConfiguration</code> object takes its characteristics
 * from an <code>HScreenConfigTemplate</code>.
 *
 */
public abstract class HScreenConfiguration {

    /**
     * These defaults hold until setHScreenConfiguration runs. Getters return the stored objects
     * themselves, so changing a returned Dimension or rectangle changes this configuration.
     */
    private HScreenRectangle screenArea = new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f);
    private java.awt.Dimension pixelAspectRatio = new java.awt.Dimension(1, 1);
    private java.awt.Dimension pixelResolution = new java.awt.Dimension(1920, 1080);
    private boolean flickerFilter = true;
    private boolean interlaced = false;

    /**
     * Converts a point from the coordinate system of the current configuration to
     * the coordinate system specified by <code> config </code>. The point is
     * returned unchanged.
     *
     * @param config desired coordinate system
     * @param point coord in current coor
     *
     * @return coord in desired coor
     */
    public java.awt.Point convertTo(HScreenConfiguration config, java.awt.Point point) {
        // No conversion is done: the same Point instance comes back for every target.
        return point;
    }

    /**
     * Returns whether flicker filtering is applied.
     *
     * @return true if flicker filtering available, false otherwise.
     */
    public boolean getFlickerFilter() {
        return flickerFilter;
    } // end getFlickerFilter

    /**
     * Returns whether this screen configuration is interlaced.
     *
     * @return true if interlaced, false otherwise
     */
    public boolean getInterlaced() {
        return interlaced;
    }

    /**
     * Gets the offset of the configuration relative to the specified
     * configuration, in pixels of this configuration's resolution.
     * <p>
     * @param config HScreenConfiguration to calculate the offset.
     * @return offset relative to the specified configuration.
     */
    public Dimension getOffset(HScreenConfiguration config) {
        Dimension pr = getPixelResolution();
        HScreenRectangle sa = getScreenArea();
        HScreenRectangle sa2 = config.getScreenArea();
        // The offset is the difference of normalized positions times this resolution, truncated
        // toward zero. For example, x 0.5 against 0.25 at width 1920 gives 480. A configuration to
        // the left of the other gives a negative value.
        return new Dimension((int)((sa.x - sa2.x)*pr.width) , (int)((sa.y - sa2.y)*pr.height));
    }

    /**
     * Gets the pixel aspect ratio of this screen configuration.
     * @return the pixel aspect ratio of this screen configuration.
     */
    public java.awt.Dimension getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    /**
     * Gets the pixel resolution of this screen configuration.
     * @return the pixel resolution of this screen configuration.
     */
    public java.awt.Dimension getPixelResolution() {
        return pixelResolution;
    }

    /**
     * Gets the area of the physical screen, which is being used for this screen
     * configuration in normalized coordinates.
     * @return Returns the area of the physical screen, which is being used for this screen
     *        configuration in normalized coordinates.
     */
    public HScreenRectangle getScreenArea() {
        return screenArea;
    } // end getScreenArea

    /**
     * A null template leaves every field unchanged. Interlacing and flicker filtering can only be
     * switched on here, never back off.
     */
    protected void setHScreenConfiguration(HScreenConfigTemplate config) {
        if (config != null) {
            if (config.getPreferencePriority(HScreenConfigTemplate.INTERLACED_DISPLAY) == HScreenConfigTemplate.REQUIRED) {
                interlaced = true;
            }
            if (config.getPreferencePriority(HScreenConfigTemplate.FLICKER_FILTERING) == HScreenConfigTemplate.REQUIRED) {
                flickerFilter = true;
            }
            // a REQUIRED resolution, or a PREFERRED one that would pass as REQUIRED, takes the
            // template's object
            int resolution = config.getPreferencePriority(HScreenConfigTemplate.PIXEL_RESOLUTION);
            if (resolution == HScreenConfigTemplate.REQUIRED || (resolution == HScreenConfigTemplate.PREFERRED
                    && isOfferedResolution(config.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION)))) {
                Object pixres = config.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
                // A preference without a Dimension object keeps the previous resolution.
                if (pixres != null && pixres instanceof Dimension) {
                    pixelResolution = (Dimension) pixres;
                }
            }
            else if (getDeviceConfiguration() != null) {
            	// Aspect ratio and screen area fall back to 1:1 and full screen, while a template
            	// without a resolution keeps the device's current one (its own without a device).
            	pixelResolution = getDeviceConfiguration().getPixelResolution();
            }

            if (config.getPreferencePriority(HScreenConfigTemplate.PIXEL_ASPECT_RATIO) == HScreenConfigTemplate.REQUIRED) {
                Object aspect = config.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
                if (aspect != null && aspect instanceof Dimension) {
                    pixelAspectRatio = (Dimension) aspect;
                }
            } else {
                // fall back to defaults
            	pixelAspectRatio = new Dimension(1, 1);
            }

            if (config.getPreferencePriority(HScreenConfigTemplate.SCREEN_RECTANGLE) == HScreenConfigTemplate.REQUIRED) {
                Object sr = config.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
                if (sr != null && sr instanceof HScreenRectangle) {
                    screenArea = (HScreenRectangle) sr;
                }
            } else {
                // fall back to defaults
                screenArea =  new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f);
            }
        }
    }

    /** Whether a template requiring this resolution passes the template check. */
    private static boolean isOfferedResolution(Object resolution) {
        if (!(resolution instanceof Dimension)) {
            return false;
        }
        HScreenConfigTemplate required = new HGraphicsConfigTemplate();
        required.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, resolution, HScreenConfigTemplate.REQUIRED);
        return required.checkTemplate();
    }

    /**
     * The current configuration of the device this configuration belongs to, or null when it
     * belongs to none.
     */
    HScreenConfiguration getDeviceConfiguration() {
        return null;
    }

}
