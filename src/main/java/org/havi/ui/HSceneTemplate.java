package org.havi.ui;

import java.awt.Dimension;
import java.util.Hashtable;

/**
 * The preferences (size, location) that an HScene is asked for.
 */
public class HSceneTemplate {
    public static final int PREFERRED = 2;

    /** Preference object: a java.awt.Dimension in pixels. */
    public static final int SCENE_PIXEL_DIMENSION = 1;
    /** Preference object: a java.awt.Point in pixels. */
    public static final int SCENE_PIXEL_LOCATION = 2;
    /** Preference object: an HScreenDimension. */
    public static final int SCENE_SCREEN_DIMENSION = 4;
    /** Preference object: an HScreenPoint. */
    public static final int SCENE_SCREEN_LOCATION = 8;

    /** The current graphics plane size; HScreen sets it at each screen set-up. */
    public static final Dimension LARGEST_PIXEL_DIMENSION = new Dimension(1920, 1080);

    private Hashtable preferences = new Hashtable();

    /**
     * Sets the object of a preference; a null object clears it. The priority is not kept.
     */
    public void setPreference(int preference, Object object, int priority) {
        if (object == null) {
            preferences.remove(new Integer(preference));
        } else {
            preferences.put(new Integer(preference), object);
        }
    }

    /**
     * @return the object of the preference, or null when it is not set
     */
    public Object getPreferenceObject(int preference) {
        return preferences.get(new Integer(preference));
    }
}
