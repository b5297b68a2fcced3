package org.davic.media;

import javax.media.Control;

/**
 * Chooses the language of a player's audio or subtitles.
 */
public interface LanguageControl extends Control {

	/** ISO 639 codes of the languages the player can present. */
	public String[] listAvailableLanguages();

	public void selectLanguage(String lang) throws LanguageNotAvailableException, NotAuthorizedException;

	public String getCurrentLanguage();

	/** Selects the default language and returns its ISO 639 code. */
	public String selectDefaultLanguage() throws NotAuthorizedException;
}
