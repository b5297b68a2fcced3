package org.dvb.media;

import javax.media.Control;

/**
 * Reports the format of the decoded video and the conversion applied to it.
 */
public interface VideoFormatControl extends Control {

	int getAspectRatio();

	int getActiveFormatDefinition();

	int getDecoderFormatConversion();

	/** The transformation the decoder format conversion dfc stands for, or null. */
	VideoTransformation getVideoTransformation(int dfc);

	int getDisplayAspectRatio();

	/** True when the platform, not the application, decides the conversion. */
	boolean isPlatform();

	void addVideoFormatListener(VideoFormatListener l);

	void removeVideoFormatListener(VideoFormatListener l);
}
