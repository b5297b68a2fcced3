package org.davic.media;

/**
 * Chooses the subtitle language and turns subtitles on and off.
 */
public interface SubtitlingLanguageControl extends LanguageControl {

	public boolean isSubtitlingOn();

	/** Returns the previous state. */
	public boolean setSubtitling(boolean on);
}
