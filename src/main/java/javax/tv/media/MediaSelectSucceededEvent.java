/*
 * The success outcome of a media selection, passed to MediaSelectListener.selectionComplete with
 * the controller as its source.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * A media selection has completed.
 */
public class MediaSelectSucceededEvent extends MediaSelectEvent {

    public MediaSelectSucceededEvent(Controller source, Locator[] selection) {
        super(source, selection);
    }
}
