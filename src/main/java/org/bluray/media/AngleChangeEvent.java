/*
 * An event whose source is the AngleControl whose angle changed.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The angle has changed.
 */
public class AngleChangeEvent extends EventObject {

    public AngleChangeEvent(AngleControl source, int angle) {
        super(source);
    }
}
