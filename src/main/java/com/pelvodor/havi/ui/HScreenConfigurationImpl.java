/*
 * Screen configuration built from an HScreenConfigTemplate. The constructor copies the template's
 * pixel aspect ratio, pixel resolution and screen rectangle objects, and turns REQUIRED interlace
 * and flicker-filter priorities into flags. The getters return those values unchanged, while point
 * conversion and offsets are identity values whatever configuration is passed.
 */
package com.pelvodor.havi.ui;

import java.awt.Dimension;
import java.awt.Point;

import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenRectangle;

public class HScreenConfigurationImpl extends HScreenConfiguration {

	private boolean flickerFiltering = false;

	private boolean interlaced = false;

	private Dimension pixelAspectRatio = null;

	private Dimension pixelResolution = null;

	private HScreenRectangle screenArea = null;

	/**
	 * A null template gives fixed defaults. With a non-null template, a missing preference object
	 * leaves that field null, so the matching getter returns null.
	 */
	public HScreenConfigurationImpl(HScreenConfigTemplate template) {
		if (template != null) {
			Object value;
			if ((value = template.getPreferenceObject(
					HScreenConfigTemplate.PIXEL_ASPECT_RATIO)) != null) {
				// The cast throws ClassCastException if the template stores an object of another
				// type under this preference; the same holds for the two casts below.
				pixelAspectRatio = (Dimension) value;
			}
			if ((value = template.getPreferenceObject(
					HScreenConfigTemplate.PIXEL_RESOLUTION)) != null) {
				pixelResolution = (Dimension) value;
			}
			if ((value = template.getPreferenceObject(
					HScreenConfigTemplate.SCREEN_RECTANGLE)) != null) {
				screenArea = (HScreenRectangle) value;
			}
			// preference 4: interlaced display
			if (template.getPreferencePriority(HScreenConfigTemplate.INTERLACED_DISPLAY) == HScreenConfigTemplate.REQUIRED) {
				interlaced = true;
			}
			if (template.getPreferencePriority(
					HScreenConfigTemplate.FLICKER_FILTERING) == HScreenConfigTemplate.REQUIRED) {
				flickerFiltering = true;
			}
		} else {
			pixelAspectRatio = new Dimension(1, 1);
			pixelResolution = new Dimension(1920, 1080);
			screenArea = new HScreenRectangle(0, 0, 1, 1);
		}
	}

	public boolean getFlickerFilter() {
		return flickerFiltering;
	}

	public boolean getInterlaced() {
		return interlaced;
	}

	public Dimension getPixelAspectRatio() {
		return pixelAspectRatio;
	}

	/**
	 * Returns the same Point object unconverted, whatever config is passed.
	 */
	public Point convertTo(HScreenConfiguration config, Point p) {
		return p;
	}

	public Dimension getPixelResolution() {
		return pixelResolution;
	}

	public HScreenRectangle getScreenArea() {
		return screenArea;
	}

	public Dimension getOffset(HScreenConfiguration ht) {
		return new Dimension(0, 0);
	}
}
