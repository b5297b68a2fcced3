package org.havi.ui;

import java.awt.Dimension;
import java.util.Hashtable;

/**
 * Base template for screen device configurations. It holds a priority and,
 * for some preferences, a preference object for each display preference.
 */
public abstract class HScreenConfigTemplate implements Cloneable {

        /**
       * Priority indicating that a preference is required.
       */
    public static final int REQUIRED  = 1;

        /**
       * Priority indicating that a preference is preferred.
       */
    public static final int PREFERRED = 2;

        /**
       * Priority indicating that a preference does not matter.
       */
    public static final int DONT_CARE = 3;

        /**
       * Priority indicating that a preference is preferred not to be enabled.
       */
    public static final int PREFERRED_NOT = 4;

        /**
       * Priority indicating that a preference is required not to be enabled.
       */
    public static final int REQUIRED_NOT = 5;

        /**
       * Preference for zero impact on background devices.
       */
    static public final int ZERO_BACKGROUND_IMPACT = 1;

        /**
       * Preference for zero impact on graphics devices.
       */
    static public final int ZERO_GRAPHICS_IMPACT = 2;

        /**
       * Preference for zero impact on video devices.
       */
    static public final int ZERO_VIDEO_IMPACT = 3;

        /**
       * Preference for an interlaced display.
       */
    static public final int INTERLACED_DISPLAY = 4;

        /**
       * Preference for flicker filtering.
       */
    static public final int FLICKER_FILTERING = 5;

        /**
       * Preference for video and graphics pixels being aligned.
       */
    static public final int VIDEO_GRAPHICS_PIXEL_ALIGNED = 6;

        /**
       * Defines the pixel aspect ratio (dimension).
       */
    static public final int PIXEL_ASPECT_RATIO = 7;

        /**
       * Defines the pixel resolution (dimension).
       */
    static public final int PIXEL_RESOLUTION = 8;

        /**
       * Defines the screen rectangle (position and dimension).
       */
    static public final int SCREEN_RECTANGLE = 9;

    /**
     * Both tables are keyed by the Integer preference constant. A preference missing from the
     * priority table reads as DONT_CARE; one missing from the object table reads as null.
     */
    private Hashtable hsctPreferencePriorities = null;
    private Hashtable hsctPreferenceObjects = null;

    /**
     * Constructs a HScreenConfigTemplate with the platform defaults.
     */
    public HScreenConfigTemplate() {
        super();
        hsctPreferencePriorities = new Hashtable();
        hsctPreferenceObjects = new Hashtable();

        // set platform defaults
        setPlatformDefaults();

    }

    /**
     * Only the three object preferences get entries, all DONT_CARE; the five on/off preferences
     * have none. Because the priority is DONT_CARE, HScreenConfiguration ignores these objects and
     * keeps the device's current resolution, with 1:1 aspect and full screen.
     */
    private void setPlatformDefaults() {
        hsctPreferencePriorities.put(new Integer(PIXEL_ASPECT_RATIO), new Integer(DONT_CARE));
        hsctPreferencePriorities.put(new Integer(PIXEL_RESOLUTION), new Integer(DONT_CARE));
        hsctPreferencePriorities.put(new Integer(SCREEN_RECTANGLE), new Integer(DONT_CARE));
        hsctPreferenceObjects.put(new Integer(PIXEL_ASPECT_RATIO), new Dimension(1, 1));
        hsctPreferenceObjects.put(new Integer(PIXEL_RESOLUTION), new Dimension(1920, 1080));
        hsctPreferenceObjects.put(new Integer(SCREEN_RECTANGLE), new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f));
    }

    /**
     * Specifies a preference for <code>preference</code> with a priority of
     * <code>priority</code>. For example,
     * <code>setPreference(INTERLACED_DISPLAY, PREFERRED)</code> is used to set a
     * preference for an interlaced display.
     *
     * @param preference The display preference
     * @param priority
     * @exception IllegalArgumentException if <code>preference</code> is not one
     * of:
     * <ul>
     * <li><code>ZERO_BACKGROUND_IMPACT</code></li>
     * <li><code>ZERO_GRAPHICS_IMPACT</code></li>
     * <li><code>ZERO_VIDEO_IMPACT</code></li>
     * <li><code>INTERLACED_DISPLAY</code></li>
     * <li><code>FLICKER_FILTERING</code></li>
     * </ul>
     *
     * or if <code>priority</code> is not one of:
     * <ul>
     * <li><code>REQUIRED</code></li>
     * <li><code>PREFERRED</code></li>
     * <li><code>DONT_CARE</code></li>
     * <li><code>PREFERRED_NOT</code></li>
     * <li><code>REQUIRED_NOT</code></li>
     * </ul>
     */
    public void setPreference(int preference, int priority) throws IllegalArgumentException {
        // Only the five on/off preferences are accepted. PIXEL_RESOLUTION and the other object
        // preferences throw here and must use the three-argument form.
        switch(preference) {
            case ZERO_BACKGROUND_IMPACT:
            case ZERO_GRAPHICS_IMPACT:
            case ZERO_VIDEO_IMPACT:
            case INTERLACED_DISPLAY:
            case FLICKER_FILTERING:
                // The priority is validated before the table is touched, so a rejected call leaves
                // the template unchanged.
                switch(priority) {
                    case REQUIRED:
                    case PREFERRED:
                    case DONT_CARE:
                    case PREFERRED_NOT:
                    case REQUIRED_NOT:
                        Integer i = new Integer(preference);
                        if (hsctPreferencePriorities.containsKey(i)) {
                            hsctPreferencePriorities.remove(i);
                        }
                        hsctPreferencePriorities.put(i, new Integer(priority));
                        break;
                    default:
                        throw new IllegalArgumentException("Priority " + priority + " not supported");
                }
                break;
            default:
                throw new IllegalArgumentException("Preference " + preference + " not supported");
        }
    }

    /**
     * Specifies preference objects for
     * <code>VIDEO_GRAPHICS_PIXEL_ALIGNED, PIXEL_ASPECT_RATIO, SCREEN_RECTANGLE</code> and
     * <code>PIXEL_RESOLUTION</code> preferences. Pixel aspect ratio is set using
     * a <code>Dimension</code> object, as is the pixel resolution. The
     * <code>SCREEN_RECTANGLE</code> is set with an {@link HScreenRectangle}
     * object. A null object removes the stored preference object.
     *
     * @param preference The display preference
     * @param object Preference dependent object defining either the aspect ratio,
     * the resolution or the screen rectangle of a configuration
     * @param priority <p>This can be one of
     * <ul>
     * <li><code>REQUIRED</code></li>
     * <li><code>PREFERRED</code></li>
     * <li><code>DONT_CARE</code></li>
     * <li><code>PREFERRED_NOT</code></li>
     * <li><code>REQUIRED_NOT</code></li>
     * </ul>
     * @exception IllegalArgumentException if <code>preference</code> is not one
     * of: <code> <ul>
     * <li><code>VIDEO_GRAPHICS_PIXEL_ALIGNED</code></li>
     * <li><code>PIXEL_ASPECT_RATIO</code></li>
     * <li><code>SCREEN_RECTANGLE</code></li>
     * <li><code>PIXEL_RESOLUTION</code></li>
     * </ul> </code>
     *
     * or if <code>priority</code> is not one of:
     * <ul>
     * <li><code>REQUIRED</code></li>
     * <li><code>PREFERRED</code></li>
     * <li><code>DONT_CARE</code></li>
     * <li><code>PREFERRED_NOT</code></li>
     * <li><code>REQUIRED_NOT</code></li>
     * </ul>
     */
    public void setPreference(int preference, Object object, int priority)
        throws IllegalArgumentException {
        // The object's type is not checked here; a wrong type surfaces only as a
        // ClassCastException in checkTemplate. An invalid priority throws before either table
        // changes.
        switch(preference) {
            case PIXEL_ASPECT_RATIO:
            case PIXEL_RESOLUTION:
            case SCREEN_RECTANGLE:
            case VIDEO_GRAPHICS_PIXEL_ALIGNED:
                switch(priority) {
                    case REQUIRED:
                    case PREFERRED:
                    case DONT_CARE:
                    case PREFERRED_NOT:
                    case REQUIRED_NOT:
                        Integer i = new Integer(preference);
                        if (hsctPreferencePriorities.containsKey(i)) {
                            hsctPreferencePriorities.remove(i);
                        }
                        hsctPreferencePriorities.put(i, new Integer(priority));

                        if (hsctPreferenceObjects.containsKey(i)) {
                            hsctPreferenceObjects.remove(i);
                        }
                            // A null object leaves the priority set but stores no object.
                            // getPreferenceObject then returns null, and checkTemplate skips the
                            // value check for that preference.
                            if (object != null) {
                                hsctPreferenceObjects.put(i, object);
                            }
                        break;
                    default:
                        throw new IllegalArgumentException("Priority " + priority + " not supported");
                }
                break;
            default:
                throw new IllegalArgumentException("Preference " + preference + " not supported");
        }
    }

    /**
     * Returns the priority
     * <ul>
     * <li><code>REQUIRED</code></li>
     * <li><code>PREFERRED</code></li>
     * <li><code>DONT_CARE</code></li>
     * <li><code>PREFERRED_NOT</code></li>
     * <li><code>REQUIRED_NOT</code></li>
     * </ul>
     * of any preference. If no priority has been set for a particular display
     * preference, then the priority returned will be <code>DONT_CARE</code>.
     *
     * @param preference The display configuration preference
     * @exception IllegalArgumentException if <code>preference</code> is not one
     * of: <code> <ul>
     * <li><code>ZERO_BACKGROUND_IMPACT</code></li>
     * <li><code>ZERO_GRAPHICS_IMPACT</code></li>
     * <li><code>ZERO_VIDEO_IMPACT</code></li>
     * <li><code>INTERLACED_DISPLAY</code></li>
     * <li><code>FLICKER_FILTERING</code></li>
     * <li><code>PIXEL_ASPECT_RATIO</code></li>
     * <li><code>SCREEN_RECTANGLE</code></li>
     * <li><code>PIXEL_RESOLUTION</code></li>
     * <li><code>VIDEO_GRAPHICS_PIXEL_ALIGNED</code></li>
     * </ul> </code>
     */
    public int getPreferencePriority(int preference) throws IllegalArgumentException {
        // Every preference constant is accepted here, on/off and object ones alike; values outside
        // 1..9 throw.
        switch(preference) {
            case ZERO_BACKGROUND_IMPACT:
            case ZERO_GRAPHICS_IMPACT:
            case ZERO_VIDEO_IMPACT:
            case INTERLACED_DISPLAY:
            case FLICKER_FILTERING:
            case VIDEO_GRAPHICS_PIXEL_ALIGNED:
            case PIXEL_ASPECT_RATIO:
            case PIXEL_RESOLUTION:
            case SCREEN_RECTANGLE:
                Integer i = new Integer(preference);
                if (!hsctPreferencePriorities.containsKey(i)) {
                    return DONT_CARE;
                }
                Integer priorityValue = (Integer) hsctPreferencePriorities.get(i);
                if (priorityValue == null) {
                    return DONT_CARE;
                }
                return priorityValue.intValue();
            default:
                throw new IllegalArgumentException("Preference " + preference + " not supported");
        }
    }

    /**
     * Returns the preference object for a particular preference.
     * <p>The <code>PIXEL_ASPECT_RATIO</code> and
     * <code>PIXEL_RESOLUTION</code> are returned as <code>Dimension</code>
     * instances. The <code>SCREEN_RECTANGLE</code> is returned as an
     * <code>HScreenRectangle</code> instance.
     *
     * @param preference display configuration preference
     * @return an instance of Object associated with the preference, or null if none is set
     * @exception IllegalArgumentException if <code>preference</code> is not one
     * of:
     * <ul>
     * <li><code>PIXEL_ASPECT_RATIO</code></li>
     * <li><code> PIXEL_RESOLUTION</code></li>
     * <li><code> SCREEN_RECTANGLE</code></li>
     * <li><code> VIDEO_GRAPHICS_PIXEL_ALIGNED</code></li>
     * </ul>
     */
    public Object getPreferenceObject(int preference) throws IllegalArgumentException {
        // Only the four object preferences are accepted; asking for an on/off preference throws
        // instead of returning null.
        switch(preference) {
            case PIXEL_ASPECT_RATIO:
            case SCREEN_RECTANGLE:
            case PIXEL_RESOLUTION:
            case VIDEO_GRAPHICS_PIXEL_ALIGNED:
                Integer i = new Integer(preference);
                if (!hsctPreferenceObjects.containsKey(i)) {
                    return null;
                }
                return hsctPreferenceObjects.get(i);
            default:
                throw new IllegalArgumentException("Preference " + preference + " does not supported preference objects");
        }
    }

    /**
     * Returns <code>true</code> if this HScreenConfigTemplate does not have any
     * conflicting preferences set. This method is called by
     * {@link HScreen#getCoherentScreenConfigurations} to check whether a conflict
     * exists for an HScreenConfigTemplate object.
     *
     * @return true if there are no conflicting preferences; false otherwise.
     */
    protected boolean checkTemplate() {
        // Flicker filtering and interlacing conflict when one is REQUIRED and the other
        // REQUIRED_NOT, in either order. Only REQUIRED and REQUIRED_NOT can fail a check;
        // PREFERRED, DONT_CARE and PREFERRED_NOT never do.
        if (getPreferencePriority(FLICKER_FILTERING) == REQUIRED && getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED_NOT) {
            return false;
        }
        if (getPreferencePriority(FLICKER_FILTERING) == REQUIRED_NOT && getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED) {
            return false;
        }
        int iFlag = getPreferencePriority(SCREEN_RECTANGLE);
        if (iFlag == REQUIRED || iFlag == REQUIRED_NOT) {
            Object o = getPreferenceObject(SCREEN_RECTANGLE);
            if (o != null) {
                HScreenRectangle rect = (HScreenRectangle) o;
                // Only the size is checked, not the position: (0.1, 0.1, 1.0, 1.0) passes as
                // REQUIRED.
                if (iFlag == REQUIRED && (rect.width != 1.0f || rect.height != 1.0f)) {
                    return false; // if required this MUST be this
                }
                if (iFlag == REQUIRED_NOT && rect.width == 1.0f && rect.height == 1.0f) { // and this
                    return false; // if required NOT, this must NOT be this...
                }
            }
        }
        iFlag = getPreferencePriority(PIXEL_ASPECT_RATIO);
        if (iFlag == REQUIRED || iFlag == REQUIRED_NOT) {
            Object o = getPreferenceObject(PIXEL_ASPECT_RATIO);
            if (o != null) {
                Dimension aspect = (Dimension) o;
                // Dimension.equals compares width and height exactly, so 2x2 does not match 1x1
                // even though the ratio is the same.
                if (iFlag == REQUIRED && !aspect.equals(new Dimension(1, 1)) // this must be
                        && !aspect.equals(new Dimension(11, 10))
                        && !aspect.equals(new Dimension(1150, 1053))) {
                    return false; // if required this MUST be this
                }
                if (iFlag == REQUIRED_NOT && (aspect.equals(new Dimension(1, 1)) // and NOT this
                        || aspect.equals(new Dimension(11, 10))
                        || aspect.equals(new Dimension(1150, 1053)))) {
                    return false; // if required NOT, this must NOT be this...
                }
            }
        }
        iFlag = getPreferencePriority(PIXEL_RESOLUTION);
        if (iFlag == REQUIRED || iFlag == REQUIRED_NOT) {
            Object o = getPreferenceObject(PIXEL_RESOLUTION);
            if (o != null) {
                Dimension dim = (Dimension) o;
                // Only these four sizes pass as REQUIRED; 960x540 or 1440x1080, for example, fail.
                if (iFlag == REQUIRED && !dim.equals(new Dimension(1920, 1080)) // this must be
                        && !dim.equals(new Dimension(1280, 720))
                        && !dim.equals(new Dimension(720, 576))
                        && !dim.equals(new Dimension(720, 480))) {
                    return false; // if required this MUST be this
                }
                if (iFlag == REQUIRED_NOT && (dim.equals(new Dimension(1920, 1080)) // and NOT this
                        || dim.equals(new Dimension(1280, 720))
                        || dim.equals(new Dimension(720, 576))
                        || dim.equals(new Dimension(720, 480)))) {
                    return false; // if required NOT, this must NOT be this...
                }
            }
        }
        return true;
    }

    public @Override
    Object clone() throws java.lang.CloneNotSupportedException {
        Object oResult = null;
        HScreenConfigTemplate o = (HScreenConfigTemplate)super.clone();
        // Hashtable.clone copies the table but not its values. The clone gets its own priority and
        // object mappings, while the stored Dimension and HScreenRectangle objects stay shared
        // with the original.
        o.hsctPreferenceObjects = (Hashtable) this.hsctPreferenceObjects.clone();
        o.hsctPreferencePriorities = (Hashtable) this.hsctPreferencePriorities.clone();
        oResult = o;
        return oResult;
    }
}
