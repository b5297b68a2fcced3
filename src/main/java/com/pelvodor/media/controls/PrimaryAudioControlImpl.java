/*
 * Serves primary audio requests through the owning BDController. Language calls pass straight
 * through, while stream numbers are shifted by one in each direction between the xlet's 1-based
 * numbers and the engine's 0-based ids.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;

import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.davic.media.LanguageNotAvailableException;
import org.davic.media.NotAuthorizedException;

/**
 * The primary audio stream of a playlist player. Xlets number streams from 1; the engine counts
 * them from 0.
 */
public class PrimaryAudioControlImpl extends BasicControlImpl implements PrimaryAudioControl {

    public PrimaryAudioControlImpl(BDController controller) {
        super(controller);
    }

    private BDController controller() {
        return (BDController) parentController;
    }

    public String[] listAvailableLanguages() {
        return controller().getAvailableAudioLanguages();
    }

    public void selectLanguage(String lang) throws LanguageNotAvailableException, NotAuthorizedException {
        controller().selectAudioLanguage(lang);
    }

    public String getCurrentLanguage() {
        return controller().getCurrentAudioLanguage();
    }

    public String selectDefaultLanguage() throws NotAuthorizedException {
        return controller().selectDefaultAudioLanguage();
    }

    public int getCurrentStreamNumber() {
        // Engine id 0 is reported as stream 1.
        return controller().getCurrentAudioLanguageId() + 1;
    }

    public int[] listAvailableStreamNumbers() {
        // With three audio streams the result is {1, 2, 3}; with none it is an empty array.
        int[] numbers = new int[controller().getAvailabeAudios()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }

    public void selectStreamNumber(int num) throws StreamNotAvailableException {
        // Only the lower bound is checked here. A number above the stream count is still passed to
        // selectAudio as num - 1.
        if (num < 1) {
            throw new StreamNotAvailableException();
        }
        controller().selectAudio(num - 1);
    }
}
