package org.bluray.media;

import javax.media.Control;

import org.davic.media.LanguageControl;

/**
 * Selects the primary audio stream of a playlist player, by language or by stream number.
 */
public interface PrimaryAudioControl extends LanguageControl, Control {

    public int getCurrentStreamNumber();

    public int[] listAvailableStreamNumbers();

    public void selectStreamNumber(int num) throws StreamNotAvailableException;
}
