/*
 * The failure outcome of a media selection, passed to selectionComplete with the controller as its
 * source.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * A media selection has failed.
 */
public class MediaSelectFailedEvent extends MediaSelectEvent {

    public MediaSelectFailedEvent(Controller source, Locator[] selection) {
        super(source, selection);
    }
}
