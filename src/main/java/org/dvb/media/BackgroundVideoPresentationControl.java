package org.dvb.media;

/**
 * Positions and scales the video shown in the background plane.
 */
public interface BackgroundVideoPresentationControl extends VideoPresentationControl {

	/** Returns false when the transformation cannot be applied. */
	boolean setVideoTransformation(VideoTransformation t);

	VideoTransformation getVideoTransformation();

	/** The supported transformation closest to t. */
	VideoTransformation getClosestMatch(VideoTransformation t);
}
