package org.bluray.ui;

import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Dimension;
import java.util.Hashtable;

import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;

/**
 * Adds KEEP_RESOLUTION on top of the HAVi template. That code is kept in this class's own tables,
 * and every other code is passed to the superclass.
 */
public class BDVideoConfigTemplate extends HVideoConfigTemplate {

    /**
     * The {@link #getPreferenceObject(int) <em>preference object</em>} shall
     * be used to determine the main video's resolution.
     */
    public static final int KEEP_RESOLUTION = 16;

    /**
     * Keyed by the Integer of the preference code. Only KEEP_RESOLUTION is ever stored here.
     */
    private Hashtable bdvctPreferencePriorities = null;

    private Hashtable bdvctPreferenceObjects = null;

    public BDVideoConfigTemplate() {
        super();

        bdvctPreferencePriorities = new Hashtable();
        bdvctPreferenceObjects = new Hashtable();
    }

    /**
     * Gets the preference object associated with the specified preference code.
     * 
     * @param preference
     *            the preference to get the preference object of
     * @return an Object that is the preference object used to determine the
     *         preference or <code>null</code> if no preference object has been
     *         set with
     * @exception IllegalArgumentException
     *                If the passed code is not an HVideoConfigTemplate code.
     * @see #setPreference
     */
    public Object getPreferenceObject(int preference) {
        switch (preference) {
        case BDVideoConfigTemplate.KEEP_RESOLUTION:

            Integer objectKey = new Integer(preference);
            Object returnVal;

            // A missing key gives null. This matches plain get, since a Hashtable never holds null
            // values.
            if (!bdvctPreferenceObjects.containsKey(objectKey)) {
                returnVal = null;
            } else {
                returnVal = bdvctPreferenceObjects.get(objectKey);
            }
            return returnVal;

        default:
            return super.getPreferenceObject(preference);
        }
    }

    /**
     * Gets the priority of the specified preference code.
     * 
     * @param preference
     *            the preference to get the priority of
     * @return the priority of the specified preference
     * @exception IllegalArgumentException
     *                If the passed code is not an HVideoConfigTemplate code.
     * @see #setPreference
     */
    public int getPreferencePriority(int preference) {
        switch (preference) {
        case BDVideoConfigTemplate.KEEP_RESOLUTION:

            Integer priorityKey = new Integer(preference);
            // When no priority has been set, KEEP_RESOLUTION reports DONT_CARE.
            int defaultKeepRes = HVideoConfigTemplate.DONT_CARE;

            Integer keepResPrio = (Integer) bdvctPreferencePriorities
                    .get(priorityKey);

            if (keepResPrio == null) {
                // there should be a default value for this preference object
                return defaultKeepRes;
            } else {
                return keepResPrio.intValue();
            }

        default:
            // throws exception for invalid preferences
            return super.getPreferencePriority(preference);
        }
    }

    /**
     * Sets a preference of the specified priority and its specified associated
     * object with a specified preference code.
     * 
     * @param preference
     *            the preference to set
     * @param preferenceObject
     *            the Object that the preference is determined by
     * @param priority
     *            the priority to assign to the preference
     * 
     * @exception IllegalArgumentException
     *                If preference or priority is a value that is not defined
     *                for HVideoConfigTemplate.
     */
    public void setPreference(int preference, Object preferenceObject,
            int priority) {
        switch (preference) {
        case BDVideoConfigTemplate.KEEP_RESOLUTION:

            // Only the five HVideoConfigTemplate priority constants are accepted. The check runs
            // before anything is stored, so an invalid priority leaves the earlier settings in
            // place.
            switch (priority) {
            case HVideoConfigTemplate.REQUIRED: // this is legal
            case HVideoConfigTemplate.PREFERRED: // fall through
            case HVideoConfigTemplate.DONT_CARE:
            case HVideoConfigTemplate.PREFERRED_NOT:
            case HVideoConfigTemplate.REQUIRED_NOT:
                break;
            default:
                throw new IllegalArgumentException("Invalid preference priority");
            }

            // Store the new priority value
            Integer priorityKey = new Integer(preference);

            if (bdvctPreferencePriorities.containsKey(priorityKey)) {
                // remove an existing entry
                bdvctPreferencePriorities.remove(priorityKey);
            }

            // the new key has the value of priority
            bdvctPreferencePriorities.put(priorityKey, new Integer(priority));

            // Store the new object value
            if (bdvctPreferenceObjects.containsKey(priorityKey)) {
                // remove an existing entry
                bdvctPreferenceObjects.remove(priorityKey);
            }

            // Hashtable rejects null values, so a null object only clears the stored object.
            // getPreferenceObject then returns null while the new priority stays set.
            if (preferenceObject != null) {
                bdvctPreferenceObjects.put(priorityKey, preferenceObject);
            }

            break;
        default:
            // throws exception for invalid preferences
            super.setPreference(preference, preferenceObject, priority);
            break;
        }
    }

    /**
     * Checks whether the specified HConfiguration is supported by this
     * HConfigTemplate.
     * 
     * @param config
     *            an HConfiguration to check if it's supported
     * @return <code>true</code> if <code>config</code> is supported by this
     *         HConfigTemplate
     */
    public boolean isConfigSupported(HVideoConfiguration config) {
        // A null configuration, or one without a template, is reported unsupported.
        if (config == null || config.getConfigTemplate() == null) {
            return false;
        }

        boolean isSupported = super.isConfigSupported(config);

        if (!(config.getConfigTemplate() instanceof BDVideoConfigTemplate)) {
            return isSupported;
        }

        boolean isSupportedExtra = this.isKeepResolutionConfigSupported(config);

        return isSupported && isSupportedExtra;
    }

    /**
     * Helper method to check specific to BD-ROM video configuration capabilities of the screen in question.
     * @param config the HVideoConfiguration to be checked.
     * @return <code>true</code> if <code>config</code> has enough screen capabilities to support the BD resolution preferences.
     */
    public boolean isKeepResolutionConfigSupported(HVideoConfiguration config) {
        HVideoConfigTemplate template = config.getConfigTemplate();
        if (!(template instanceof BDVideoConfigTemplate)) {
            // does not have any extra preferenes
            return true;
        }
        // The comparison uses the KEEP_RESOLUTION priority and object of this template and of the
        // configuration's template.
        int myKeepResPriority = getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);
        int theirKeepResPriority = ((BDVideoConfigTemplate) template)
                .getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);

        // Both objects are cast to Dimension, so a preference object of another type throws
        // ClassCastException.
        Dimension myKeepResPrefObj = (Dimension) getPreferenceObject(BDVideoConfigTemplate.KEEP_RESOLUTION);
        Dimension theirKeepResPrefObj = (Dimension) ((BDVideoConfigTemplate) template)
                .getPreferenceObject(BDVideoConfigTemplate.KEEP_RESOLUTION);
        // The main video width comes from the playback engine at the time of the check.
        int videoWidth = PlaybackControlEngine.getInstance().getVideoWidth();
        return isKeepResolutionSupported(videoWidth, myKeepResPriority,
                myKeepResPrefObj, theirKeepResPriority, theirKeepResPrefObj);
    }

    /**
     * Helper method to check whether the screen can keep the main video
     * resolution.
     * 
     * @param videoWidth
     *            --- Main Video Width, 0 or less if not known yet
     * @param myKeepResPriority
     *            --- My preference priority (for creating screen configuration)
     * @param theirKeepResPriority
     *            --- Their preference priority (of the template of the
     *            configuration being checked)
     */
    private boolean isKeepResolutionSupported(int videoWidth,
            int myKeepResPriority, Dimension myKeepResPrefObj,
            int theirKeepResPriority, Dimension theirKeepResPrefObj) {
        // While the main video width is unknown, any configuration is accepted.
        if (videoWidth <= 0) // main video resolution not known yet
        {
            return true;
        }

        // A missing Dimension object counts as width 0. A preferred width of 0
        // means no resolution is preferred.
        int preferedVRP = (myKeepResPrefObj == null) ? 0 : myKeepResPrefObj.width;
        int theirKeepResPrefObjWidth = (theirKeepResPrefObj == null) ? 0 : theirKeepResPrefObj.width;

        // no resolution preferred

        if (preferedVRP == 0)
            return true;

        // The same priority and the same width on both sides counts as a match.
        if (theirKeepResPriority == myKeepResPriority
                && theirKeepResPrefObjWidth == preferedVRP) // fully satisfied
        {
            return true;
        }

        // This template requires or prefers width 1920 or 960. The configuration still matches if
        // its width equals a 1280 or 720 main video, or if it asks for 1920 or 960 without
        // requiring or preferring it while the video is 1920 wide.
        if (((preferedVRP == 1920 || preferedVRP == 960))
                && (myKeepResPriority == HVideoConfigTemplate.REQUIRED || myKeepResPriority == HVideoConfigTemplate.PREFERRED))
				{// main video is 1080i/p and require to be kept
			
		if(theirKeepResPrefObjWidth == 1280 && videoWidth == 1280 )
			return(true);
		else if(theirKeepResPrefObjWidth == 720 && videoWidth == 720)
			return(true);
		else if	 ((theirKeepResPrefObjWidth == 1920 || theirKeepResPrefObjWidth == 960)
			&&  !(theirKeepResPriority == HVideoConfigTemplate.REQUIRED || theirKeepResPriority == HVideoConfigTemplate.PREFERRED)
			&& ( videoWidth == 1920 ))
			return (true);
				}
		
		// A 720 preference is met only by a configuration that requires or prefers width 1920 or
		// 960.
		if((preferedVRP == 720 		// hd-minor -- requires 1080 or greater
			&& ((theirKeepResPrefObjWidth == 1920 || theirKeepResPrefObjWidth == 960)		//hd-major
			    && (theirKeepResPriority == HVideoConfigTemplate.REQUIRED || theirKeepResPriority == HVideoConfigTemplate.PREFERRED)))) {

			return (true);
		}
	
		// Every other combination is rejected.
		return false;		
	}
	
}
