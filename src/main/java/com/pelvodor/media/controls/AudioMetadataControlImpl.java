package com.pelvodor.media.controls;

import java.awt.Component;

import org.bluray.media.AudioMetadataControl;

/**
 * Metadata processing is always reported as off, the setter ignores its argument, and there is no
 * control component.
 */
public class AudioMetadataControlImpl implements AudioMetadataControl {

    /**
     * Queries if the currently rendered audio stream contains metadata.
     * 
     * @return true if the audio stream contains metadata else false.
     */
    public boolean isMetaDataProcessingOn() {
        return false;
    }

    /**
     * Enable or disable the audio metadata processing.
     * 
     * @param setMetaDataEnabled
     */
    public void setMetaDataProcessingOn(boolean setMetaDataEnabled) {
    }

    /**
     * @return null
     */
    public Component getControlComponent() {
        return null;
    }
}
