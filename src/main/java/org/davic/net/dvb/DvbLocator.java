package org.davic.net.dvb;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/**
 * A locator of the "dvb:" scheme.
 */
public class DvbLocator extends Locator {

	public DvbLocator(String url) throws InvalidLocatorException {
		super(url);
		// A null url is tested first, throwing InvalidLocatorException rather than
		// NullPointerException.
		if (url == null || !url.startsWith("dvb://"))
			throw new InvalidLocatorException(url);
	}
}
