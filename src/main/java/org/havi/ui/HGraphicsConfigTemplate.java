package org.havi.ui;

import java.util.Hashtable;

/**
 * <code>HGraphicsConfigTemplate</code> is used to obtain a valid
 * <code>HGraphicsConfiguration</code>. Besides the preferences of
 * <code>HScreenConfigTemplate</code> it supports video mixing, matte support
 * and image scaling support preferences.
 */
public class HGraphicsConfigTemplate extends org.havi.ui.HScreenConfigTemplate {
	/**
	 * <code>VIDEO_MIXING</code> indicates the requested video mixing function
	 */
	public static final int VIDEO_MIXING = 12;

	/**
	 * Preference for matte support.
	 */
	public static final int MATTE_SUPPORT = 13;

	/**
	 * Preference for image scaling support.
	 */
	public static final int IMAGE_SCALING_SUPPORT = 14;

	/*----------------------------------------------------------------------------------------------*
	 * Instance variables
	 *----------------------------------------------------------------------------------------------*/
	private Hashtable hgctPreferencePriorities = null;
	/**
	 * Keys are Integer preference ids. Objects are stored only for VIDEO_MIXING; priorities are
	 * stored for ids 12 to 14.
	 */
	private Hashtable hgctPreferenceObjects = null;

	/*----------------------------------------------------------------------------------------------*
	 * Public methods
	 *----------------------------------------------------------------------------------------------*/
	/**
	* Construct a template with no graphics specific preferences set.
	*/
	public HGraphicsConfigTemplate() {
		super();
		hgctPreferencePriorities = new Hashtable();
		hgctPreferenceObjects = new Hashtable();
	} // End HGraphicsConfigTemplate

	/**
	* Construct a HGraphicsConfigTemplate for the corresponding HGraphicsConfiguration.
	*
	* @param config_in
	* the hgraphicsconfiguration this template is for
	*/
	public HGraphicsConfigTemplate(HGraphicsConfiguration config_in) {
		this();
	} // End HGraphicsConfigTemplate

	/**
	 * Returns <code>true</code> if the <code>HGraphicsConfiguration hgc</code> supports
	 * the functional requirements in this template, <code>false</code> otherwise.
	 * @param hgc
	 * the hgraphics configuration
	 * @return the result
	 */
	public boolean isConfigSupported(org.havi.ui.HGraphicsConfiguration hgc) {
		// A null configuration is never supported. Otherwise the result comes from checkTemplate
		// alone.
		if(hgc != null) {
			return this.checkTemplate();
		}
		return false;
	} // End isConfigSupported

	/**
	 * Returns the configuration preference object for the
	 * specified <code>preference</code> (e.g. <code>VIDEO_MIXING</code>).
	 * @param preference
	 * the preference
	 * @return the result
	 * @throws java.lang.IllegalArgumentException
	 * if the preference does not support preference objects
	 */
	public Object getPreferenceObject(int preference) throws IllegalArgumentException {
		// Ids 6 to 9 belong to the superclass. MATTE_SUPPORT, IMAGE_SCALING_SUPPORT and any other
		// id throw.
		switch(preference) {
			case 6:
			case 7:
			case 8:
			case 9:
				return super.getPreferenceObject(preference); // handled by HScreenConfigTemplate
			case HGraphicsConfigTemplate.VIDEO_MIXING:
				Integer prefI = new Integer(preference);
				// Returns null when no object has been set.
				if(!hgctPreferenceObjects.containsKey(prefI)) {
					return null;
				}
				return hgctPreferenceObjects.get(prefI);
			default:
				throw new IllegalArgumentException("Preference " + preference
					+ " does not supported preference objects");
		} // end switch(preference)
	} // End getPreferenceObject(int preference)

	/**
	 * Returns the configuration preference priority for the
	 * specified <code>preference</code> (e.g.
	 * <code>VIDEO_MIXING</code>)
	 * @param preference
	 * the preference
	 * @return the result
	 * @throws java.lang.IllegalArgumentException
	 * if <code>preference</code> is not valid for the type of
	 * <code>HScreenConfiguration</code>
	 */
	public int getPreferencePriority(int preference) {
		// Ids 10 and 11 fall to the default and throw.
		switch(preference) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return super.getPreferencePriority(preference); // handled by HScreenConfigTemplate
			case HGraphicsConfigTemplate.VIDEO_MIXING:
			case HGraphicsConfigTemplate.MATTE_SUPPORT:
			case HGraphicsConfigTemplate.IMAGE_SCALING_SUPPORT:
				// Return the stored priority, or 3 if none has been set
				Integer prefI = new Integer(preference);
				// An unset preference reports priority 3.
				if(!hgctPreferencePriorities.containsKey(prefI)) {
					return 3;
				}
				Integer inte = (Integer)hgctPreferencePriorities.get(prefI);
				if(inte == null) {
					return 3;
				}
				return inte.intValue();
			default:
				throw new IllegalArgumentException("Preference " + preference
					+ " not supported");
		} // end switch(preference)
	} // End getPreferencePriority(int preference)

	/**
	 * Set a configuration preference for the
	 * specified <code>preference</code> to level.
	 * @param preference
	 * the preference
	 * @param level
	 * the level
	 * @throws java.lang.IllegalArgumentException
	 * if the preference is not supported or, for <code>MATTE_SUPPORT</code> and
	 * <code>IMAGE_SCALING_SUPPORT</code>, the level is not between 1 and 5
	 */
	public void setPreference(int preference, int level) throws IllegalArgumentException {
		// Levels outside 1..5 throw before anything is stored. Setting a preference again replaces
		// its previous level.
		switch(preference) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				super.setPreference(preference, level); // handled by HScreenConfigTemplate
				break;
			case HGraphicsConfigTemplate.MATTE_SUPPORT:
			case HGraphicsConfigTemplate.IMAGE_SCALING_SUPPORT:
				switch(level) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						Integer prefI_ = new Integer(preference);
						if(hgctPreferencePriorities.containsKey(prefI_)) {
							hgctPreferencePriorities.remove(prefI_);
						}
						hgctPreferencePriorities.put(prefI_, new Integer(level));
						break;
					default:
						throw new IllegalArgumentException();
				} // end switch(level)
				break;
			default:
				throw new IllegalArgumentException();
		} // end switch(preference)
	} // End setPreference(int preference, int level)

	/**
	 * Set a configuration preference for the
	 * specified <code>preference</code> to the <code>preferenceObject</code>.
	 * @param preference
	 * the preference
	 * @param preferenceObject
	 * the preferenceObject
	 * @param level
	 * the mandatory level
	 * @throws java.lang.IllegalArgumentException
	 * if the preference does not support preference objects or, for
	 * <code>VIDEO_MIXING</code>, the level is not between 1 and 5
	 */
	public void setPreference(int preference, java.lang.Object preferenceObject, int level) throws IllegalArgumentException {
		// A VIDEO_MIXING call always replaces both the priority and the object.
		switch(preference) {
			case 6:
			case 7:
			case 8:
			case 9:
				super.setPreference(preference, preferenceObject, level); // handled by HScreenConfigTemplate
				break;
			case HGraphicsConfigTemplate.VIDEO_MIXING:
				switch(level) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						Integer prefI = new Integer(preference);
						if(hgctPreferencePriorities.containsKey(prefI)) {
							hgctPreferencePriorities.remove(prefI);
						}
						hgctPreferencePriorities.put(prefI, new Integer(level));
						if(hgctPreferenceObjects.containsKey(prefI)) {
							hgctPreferenceObjects.remove(prefI);
						}
						// Hashtable rejects null values, so a null object simply leaves none
						// stored. getPreferenceObject then returns null.
						if(preferenceObject != null) {
							hgctPreferenceObjects.put(prefI, preferenceObject);
						}
						break;
					default:
						throw new IllegalArgumentException();
				} // end switch(level)
				break;
			default:
				throw new IllegalArgumentException();
		} // end switch(preference)
	} // End setPreference(int preference, Object preferenceObject, int level)

	/**
	 * Create and return a copy of this object.
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Both tables are cloned so the copy can change preferences without touching the original.
		// The keys and values themselves stay shared.
		HGraphicsConfigTemplate hgct = null;
		try {
			hgct = (HGraphicsConfigTemplate)super.clone();
		} // End try
		catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		hgct.hgctPreferenceObjects = (Hashtable)this.hgctPreferenceObjects.clone();
		hgct.hgctPreferencePriorities = (Hashtable)this.hgctPreferencePriorities.clone();
		return hgct;
	} // End clone

} // End HGraphicsConfigTemplate
