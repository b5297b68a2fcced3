package org.davic.media;

import java.io.IOException;

/**
 * The content may not be presented.
 */
public class NotAuthorizedException extends IOException {
}
