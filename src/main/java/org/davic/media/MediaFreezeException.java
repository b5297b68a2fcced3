package org.davic.media;

import javax.media.MediaException;

/**
 * Freezing or resuming the presentation failed.
 */
public class MediaFreezeException extends MediaException {
}
