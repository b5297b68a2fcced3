package javax.tv.media;

import java.util.EventObject;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * Base of the events that report the outcome of a media selection.
 */
public abstract class MediaSelectEvent extends EventObject {

    public MediaSelectEvent(Controller source, Locator[] selection) {
        super(source);
    }
}
