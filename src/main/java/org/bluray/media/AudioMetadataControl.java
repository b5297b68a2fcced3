package org.bluray.media;

import javax.media.Control;

/**
 * Turns the processing of the audio stream's metadata on and off.
 */
public interface AudioMetadataControl extends Control {

    public boolean isMetaDataProcessingOn();

    public void setMetaDataProcessingOn(boolean on);
}
