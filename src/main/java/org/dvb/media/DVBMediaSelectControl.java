package org.dvb.media;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectControl;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

/**
 * Selects the components of a service to present.
 */
public interface DVBMediaSelectControl extends MediaSelectControl {

	/** Presents the components the locator names. */
	void selectServiceMediaComponents(Locator l) throws InvalidLocatorException,
			InvalidServiceComponentException, InsufficientResourcesException;
}
