package org.dvb.user;

/**
 * One of the preferences every terminal keeps.
 */
public final class GeneralPreference extends Preference {

	private static final String[] NAMES = { "User Language", "User Language Audio", "User Language Subtitles",
			"Parental Rating", "Country Code", "Default Font Size" };

	/**
	 * @throws IllegalArgumentException when the name is not one of the general preferences
	 */
	public GeneralPreference(String name) {
		super(name);
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name))
				return;
		}
		throw new IllegalArgumentException(name);
	}
}
