package javax.tv.media;

import java.util.EventListener;

/**
 * Receives the outcome of MediaSelectControl operations.
 */
public interface MediaSelectListener extends EventListener {

    public void selectionComplete(MediaSelectEvent event);
}
