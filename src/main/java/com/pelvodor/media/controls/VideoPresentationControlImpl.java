/*
 * Holds the video presentation state for a full-HD 1920x1080 frame and answers DVB
 * VideoPresentationControl queries from it. Only setClipRegion changes state, by replacing the
 * clip rectangle and recomputing isCliped. getVideoSize follows that rectangle, and
 * getInputVideoSize asks the parent controller when it is a BDController. All area getters return
 * one shared full-screen rectangle, and the scaling queries return null.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.microlog.Logger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;

import org.dvb.media.VideoPresentationControl;
import org.havi.ui.HScreenRectangle;

public class VideoPresentationControlImpl extends BasicControlImpl implements
		VideoPresentationControl {
	/**
	 * Full-HD frame size as a public constant.
	 */
	public final static Dimension FULLSCREEN = new Dimension(1920, 1080);

	/**
	 * The full frame at origin 0,0; setClipRegion compares against it to decide whether clipping
	 * is active.
	 */
	Rectangle inputVideoSize = new Rectangle(1920, 1080);
	boolean isCliped = false;
	/**
	 * Starts as the whole frame, so the control begins unclipped.
	 */
	Rectangle clipRegion = new Rectangle(1920, 1080);

	/**
	 * Normalized screen coordinates covering the whole screen, from 0 to 1 on both axes.
	 */
	HScreenRectangle activeVideoArea = new HScreenRectangle(0.0f, 0.0f, 1.0f,
			1.0f);

	public VideoPresentationControlImpl(Controller con) {
		super(con);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getActiveVideoArea()
	 */
	public HScreenRectangle getActiveVideoArea() {
		// Returns the shared instance, which the total and on-screen variants also return.
		return activeVideoArea;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getActiveVideoAreaOnScreen()
	 */
	public HScreenRectangle getActiveVideoAreaOnScreen() {
		return getActiveVideoArea();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getClipRegion()
	 */
	public Rectangle getClipRegion() {
		return clipRegion;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getHorizontalScalingFactors()
	 */
	public float[] getHorizontalScalingFactors() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getInputVideoSize()
	 */
	public Dimension getInputVideoSize() {
		// Any other controller type yields a 0x0 size.
		if (parentController instanceof BDController) {
			return ((BDController) parentController).getInputVideoSize();
		}
		return new Dimension(0, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getPositioningCapability()
	 */
	public byte getPositioningCapability() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getTotalVideoArea()
	 */
	public HScreenRectangle getTotalVideoArea() {
		return getActiveVideoArea();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getTotalVideoAreaOnScreen()
	 */
	public HScreenRectangle getTotalVideoAreaOnScreen() {
		return getActiveVideoArea();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getVerticalScalingFactors()
	 */
	public float[] getVerticalScalingFactors() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#getVideoSize()
	 */
	public Dimension getVideoSize() {
		// Follows the clip rectangle. Example: after setClipRegion(new Rectangle(0, 0, 960, 540))
		// this returns 960x540.
		return clipRegion.getSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#setClipRegion(java.awt.Rectangle)
	 */
	public Rectangle setClipRegion(Rectangle viewIn) {
		// Stores the caller's rectangle itself, so later changes the caller makes to it show
		// through getClipRegion.
		clipRegion = viewIn;
		// Rectangle.equals compares position and size. new Rectangle(0, 0, 1920, 1080) sets
		// isCliped to false, and new Rectangle(10, 0, 1920, 1080) sets it to true.
		if (clipRegion.equals(inputVideoSize))
			isCliped = false;
		else
			isCliped = true;
		return clipRegion;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.dvb.media.VideoPresentationControl#supportsArbitraryHorizontalScaling
	 * ()
	 */
	public float[] supportsArbitraryHorizontalScaling() {
		// Only logs the call; no scaling range is reported.
		Logger
				.debug("BackgroundVideoPresentationControl supportsArbitraryHorizontalScaling");
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.dvb.media.VideoPresentationControl#supportsArbitraryVerticalScaling()
	 */
	public float[] supportsArbitraryVerticalScaling() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dvb.media.VideoPresentationControl#supportsClipping()
	 */
	public boolean supportsClipping() {
		// Clipping is reported as supported; setClipRegion accepts the rectangle and records
		// whether it differs from the full frame.
		return true;
	}

	public Component getControlComponent() {
		return null;
	}

}
