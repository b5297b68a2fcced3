/*
 * Mutable value object that holds a clip rectangle, horizontal and vertical scale factors and a
 * screen position for video. The setters replace the fields directly and the getters hand back the
 * stored objects. equals and hashCode compare the clip, location and both scales.
 */
package org.dvb.media;

import com.pelvodor.microlog.Logger;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

public class VideoTransformation {

	float scaleX = 1.0F;
	float scaleY = 1.0F;

	/**
	 * By default the clip is a 1920 by 1080 rectangle at the origin, the scales are 1.0 and the
	 * position is (0, 0).
	 */
	Rectangle clipping = new Rectangle(1920, 1080);

	HScreenPoint location = new HScreenPoint(0.0F, 0.0F);

	public VideoTransformation() {
	}

	public VideoTransformation(Rectangle clipping, float xscale, float yscale,
			HScreenPoint location) {
		this.clipping = clipping;
		this.scaleX = xscale;
		this.scaleY = yscale;
		this.location = location;
	}

	/**
	 * The stored Rectangle itself is returned, so changing it changes this transformation.
	 */
	public Rectangle getClipRegion() {
		return this.clipping;
	}

	/**
	 * A fresh two-element array is built on each call, in {x, y} order. Writing to it does not
	 * affect the stored scales.
	 */
	public float[] getScalingFactors() {
		return new float[] { this.scaleX, this.scaleY };
	}

	public HScreenPoint getVideoPosition() {
		return this.location;
	}

	public boolean isPanAndScan() {
		Logger.todo("VideoTransformation: isPanAndScan()");
		return false;
	}

	public void setClipRegion(Rectangle rect) {
		this.clipping = rect;
	}

	public void setScalingFactors(float xscale, float yscale) {
		this.scaleX = xscale;
		this.scaleY = yscale;
	}

	public void setVideoPosition(HScreenPoint point) {
		this.location = point;
	}

	/**
	 * The clip region is left out of the string. For the defaults the result is " x: 0.0 y: 0.0
	 * xscale: 1.0 yscale: 1.0", with a leading space.
	 */
	public String toString() {
		String str = "";
		str = str + " x: " + this.location.x;
		str = str + " y: " + this.location.y;
		str = str + " xscale: " + this.scaleX;
		str = str + " yscale: " + this.scaleY;
		return str;
	}

	/**
	 * The clip region is compared too, and two null clip regions match. Location and both scales
	 * must match exactly.
	 */
	public boolean equals(Object object) {
		// The identity check is a shortcut. Any object that is not a VideoTransformation,
		// including null, returns false before any field is read.
		if (object == this)
			return true;
		if (!(object instanceof VideoTransformation))
			return false;
		VideoTransformation transformation = (VideoTransformation) object;
		if ((transformation.clipping != null)
				? (!transformation.clipping.equals(this.clipping)) : (this.clipping != null))
			return false;
		if (!transformation.location.equals(this.location))
			return false;
		if (transformation.scaleX != this.scaleX)
			return false;
		if (transformation.scaleY != this.scaleY) {
			return false;
		}

		return true;
	}

	/**
	 * The hash starts at 17 and adds the hash of each compared field, so equal transformations get
	 * equal hashes. For example, a scale of 1.0F adds Float.floatToIntBits(1.0F), which is
	 * 1065353216.
	 */
	public int hashCode() {
		int i = 17;

		i += (this.clipping != null) ? this.clipping.hashCode() : 0;
		i += this.location.hashCode();

		i += Float.floatToIntBits(this.scaleX);
		i += Float.floatToIntBits(this.scaleY);

		return i;
	}

}
