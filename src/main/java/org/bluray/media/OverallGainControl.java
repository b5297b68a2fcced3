package org.bluray.media;

import javax.media.GainControl;

/**
 * The gain of the mixed audio output of a playlist player.
 */
public interface OverallGainControl extends GainControl {
}
