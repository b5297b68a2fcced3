package javax.tv.media;

import java.security.BasicPermission;

import javax.tv.locator.Locator;

/**
 * Permission to select the service components a locator names.
 */
public final class MediaSelectPermission extends BasicPermission {

    public MediaSelectPermission(Locator locator) {
        super(locator.toExternalForm());
    }
}
