package org.havi.ui.event;

import java.util.EventObject;

/**
 * Tells an HBackgroundImageListener how the load of an HBackgroundImage ended.
 */
public class HBackgroundImageEvent extends EventObject {
    public static final int BACKGROUNDIMAGE_LOADED = 1;
    public static final int BACKGROUNDIMAGE_FILE_NOT_FOUND = 2;

    public HBackgroundImageEvent(Object source, int id) {
        super(source);
    }
}
