package org.davic.media;

import org.davic.net.Locator;

/**
 * A JMF locator made from a DAVIC locator: its URL is the locator's external form.
 */
public class MediaLocator extends javax.media.MediaLocator {

	public MediaLocator(Locator locator) {
		super(locator.toExternalForm());
	}
}
