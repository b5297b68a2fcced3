package com.pelvodor.application;

import java.util.BitSet;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppIcon;

/**
 * The icons of an application as its AppIcon descriptor signals them: the JAR locator of the icon
 * directory and the flags of the sizes that exist.
 */
class AppIconImpl extends AppIcon {

	private String locator;
	private String relativePath;
	private int flags;

	/**
	 * @param locator "bd://JAR:" locator of the icon directory
	 * @param relativePath the icon directory inside the JAR
	 * @param flags the icon flags: bit i set for flag 1 &lt;&lt; i
	 */
	AppIconImpl(String locator, String relativePath, int flags) {
		this.locator = locator;
		this.relativePath = relativePath;
		this.flags = flags;
	}

	/** Returns the BDLocator of the icon directory, or null when the locator is not valid. */
	public Locator getLocator() {
		try {
			return new BDLocator(locator);
		} catch (InvalidLocatorException e) {
			return null;
		}
	}

	public BitSet getIconFlags() {
		BitSet set = new BitSet();
		for (int i = 0; i < 32; i++) {
			if ((flags & (1 << i)) != 0)
				set.set(i);
		}
		return set;
	}

	String getRelativePath() {
		return relativePath;
	}
}
