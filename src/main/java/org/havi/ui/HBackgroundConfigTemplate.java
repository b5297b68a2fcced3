package org.havi.ui;

import java.util.Hashtable;

/**
 * This class specifies the requirements for Background configurations.
 * <p>
 * It is possible to specify the presence and relative priority of
 * HBackgroundImage decoding capability. If the STILL_IMAGE preference is part
 * of the HBackgroundConfigTemplate, its priority will be relative to the other
 * preferences in this or a superclass.
 * <p>
 * It is possible to specify the presence and relative priority of changeable
 * background color setting. If the CHANGEABLE_SINGLE_COLOR preference is part
 * of the HBackgroundConfigTemplate, its priority will be relative to the other
 * preferences in this or a superclass.
 */
public class HBackgroundConfigTemplate extends HScreenConfigTemplate {

  /**
   * * key for background Color property which can be set several times in time
   * * to obtain animation
   */
  public static final int CHANGEABLE_SINGLE_COLOR = 10;

  /**
   * * key for Still Image compressed (JPEG) image display
   */
  public static final int STILL_IMAGE = 11;

  /**
   * Maps a preference Integer to its priority Integer. setPreference stores preferences 1 to 6
   * here as well, but only CHANGEABLE_SINGLE_COLOR and STILL_IMAGE are read back from it.
   */
  private Hashtable hbctPreferencePriorities = null;

  /**
   * Creates a template with no background specific priorities set.
   */
  public HBackgroundConfigTemplate () {
    hbctPreferencePriorities = new Hashtable();
  }

  /**
   * Constructs a configuration template object. The given configuration is
   * not used.
   */
  public HBackgroundConfigTemplate (HBackgroundConfiguration config) {
    // Runs the no-argument constructor so the table is never null.
    this();
  }

  /**
   * Returns the priority for a preference. For CHANGEABLE_SINGLE_COLOR and
   * STILL_IMAGE, 3 is returned if no priority has been set; other preferences
   * are handled by the superclass.
   *
   * @param preference
   *            The preference whose priority is being sought.
   * @return The priority of the preference.
   */
  @Override
public int getPreferencePriority (int preference) {
    int ret = -1;
    // Only the two background preferences are answered from the local table; every other
    // preference goes to the superclass.
    switch ( preference ) {
     case CHANGEABLE_SINGLE_COLOR : // NOTE : 10
     case STILL_IMAGE : // NOTE : 11
      Integer pref = new Integer(preference);
      // A background preference that was never set reads as 3. For example, a fresh template
      // returns 3 for STILL_IMAGE.
      if (!hbctPreferencePriorities.containsKey(pref)) {
        ret = 3;
      } else {
        Integer inRet = (Integer) hbctPreferencePriorities.get(pref);
        if (inRet != null) {
          ret = ((Integer) hbctPreferencePriorities.get(pref)).intValue();
        } else {
          ret = 3;
        }
      }
      break;
    default :
      ret = super.getPreferencePriority(preference);
    }
    return ret;
  }

  /**
   * Returns true if the HBackgroundConfiguration is compatible with the
   * configuration template.
   *
   * @param config
   *            The HBackgroundConfiguration to check for compatibility.
   * @return True if the HBackgroundConfiguration parameter is not null and
   *         the template checks out.
   * @see HBackgroundDevice
   */
  public boolean isConfigSupported(HBackgroundConfiguration config) {
    boolean ret = false;
    if (config != null) {
      ret = checkTemplate();
    }
    return ret;
  }

  /**
   * Sets the priority of a preference. Preferences 1 to 6 are also passed to
   * the superclass; CHANGEABLE_SINGLE_COLOR and STILL_IMAGE are only stored
   * here. It is an <code>IllegalArgumentException</code> to specify any
   * other preference, or a priority outside 1 to 5.
   *
   * @param preference
   *            The preference of the HBackgroundDevice to be set.
   * @param priority
   *            The absolute priority, relative to the other preferences in
   *            this object only, with which to fulfill the preference.
   */
  @Override
public void setPreference(int preference, int priority)
      throws IllegalArgumentException {
    // The preference is checked before the priority, so an unsupported preference throws whatever
    // the priority is.
    switch ( preference ) {
     case 1 :
     case 2 :
     case 3 :
     case 4 :
     case 5 :
     case 6 :
      super.setPreference(preference, priority);
      break;
     case CHANGEABLE_SINGLE_COLOR : // NOTE : 10
     case STILL_IMAGE : // NOTE : 11
      break;
     default :
      throw new IllegalArgumentException("setPreference(" + preference
                                         + ") not supported");
    }

    switch ( priority ) {
     case 1 :
     case 2 :
     case 3 :
     case 4 :
     case 5 :
      Integer pref = new Integer(preference);
      // Any earlier priority for the same preference is replaced, so the last call wins.
      hbctPreferencePriorities.remove(pref);
      hbctPreferencePriorities.put(pref, new Integer(priority));
      break;
     default :
      throw new IllegalArgumentException("Priority " + priority
                                         + " not supported"); 
    }
  }

  /**
   * Returns a copy of this object.
   *
   * @return The cloned object.
   */

  public Object clone () {
    HBackgroundConfigTemplate ret = null;
    try {
      ret = (HBackgroundConfigTemplate) super.clone();
    } catch (CloneNotSupportedException cne) {
      cne.printStackTrace();
    }
    // super.clone() copies the field reference only. Cloning the table keeps setPreference on the
    // copy from changing this template. The Integer entries are shared, which is harmless because
    // they are immutable.
    ret.hbctPreferencePriorities = (Hashtable) this.hbctPreferencePriorities
        .clone();
    return ret;
  }

}
