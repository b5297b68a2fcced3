/*
 * Declares a media Control for querying and adjusting how video is presented. Video areas are
 * reported both as HScreenRectangle values and in on-screen form. Sizes come back as Dimension and
 * clipping as Rectangle. Scaling support comes as float arrays, and positioning ability comes as
 * one of the byte constants below.
 */
package org.dvb.media;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Control;

import org.havi.ui.HScreenRectangle;

public interface VideoPresentationControl extends Control {

	public static final byte POS_CAP_FULL = 0;
	public static final byte POS_CAP_FULL_IF_ENTIRE_VIDEO_ON_SCREEN = 1;
	public static final byte POS_CAP_FULL_EVEN_LINES = 3;
	public static final byte POS_CAP_FULL_EVEN_LINES_IF_ENTIRE_VIDEO_ON_SCREEN = 4;
	public static final byte POS_CAP_OTHER = -1;

	HScreenRectangle getActiveVideoArea();

	HScreenRectangle getActiveVideoAreaOnScreen();

	Rectangle getClipRegion();

	float[] getHorizontalScalingFactors();

	Dimension getInputVideoSize();

	byte getPositioningCapability();

	HScreenRectangle getTotalVideoArea();

	HScreenRectangle getTotalVideoAreaOnScreen();

	float[] getVerticalScalingFactors();

	Dimension getVideoSize();

	Rectangle setClipRegion(Rectangle clipRect);

	float[] supportsArbitraryHorizontalScaling();

	float[] supportsArbitraryVerticalScaling();

	boolean supportsClipping();

}
