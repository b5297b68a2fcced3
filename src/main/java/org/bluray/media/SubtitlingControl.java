/*
 * Control for a playlist player's subtitles that adds to language choice and on/off switching:
 * selection by stream number, the coding type of the current stream, text subtitle styles,
 * subtitle listeners and PiP subtitle mode.
 */
package org.bluray.media;

import org.bluray.ti.CodingType;
import org.davic.media.SubtitlingLanguageControl;
import org.dvb.media.SubtitleListener;

/**
 * Selects the subtitle stream (presentation graphics or text subtitle) of a playlist player.
 */
public interface SubtitlingControl extends SubtitlingLanguageControl {

    public CodingType getCurrentSubtitleType();

    public int getCurrentStreamNumber();

    public int[] listAvailableStreamNumbers();

    public void selectStreamNumber(int num) throws StreamNotAvailableException;

    /**
     * Both style calls throw TextSubtitleNotAvailableException when no text subtitle stream is
     * available.
     */
    public void setSubtitleStyle(int style)
        throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;

    public int getSubtitleStyle()
        throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;

    public void addSubtitleListener(SubtitleListener listener);

    public void removeSubtitleListener(SubtitleListener listener);

    public boolean isPipSubtitleMode();

    public boolean setPipSubtitleMode(boolean mode);
}
