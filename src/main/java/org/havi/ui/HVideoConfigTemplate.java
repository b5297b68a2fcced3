/*
 * Adds two video preferences, GRAPHICS_MIXING (15) and 16, to the screen template and hands every
 * other accepted preference name to the superclass. Each of the two local preferences keeps its
 * priority and its optional object in two hashtables keyed by the boxed preference name.
 * Priorities can be read for names 1 to 9 through the superclass, but objects can be read or set
 * only for names 6 to 9. clone gives the copy its own tables, so later setPreference calls on
 * either template do not reach the other.
 */
package org.havi.ui;

import java.util.Hashtable;

public class HVideoConfigTemplate extends HScreenConfigTemplate
{
    /**
     * Equals 15, and with 16 it is one of only two preference names whose data this class stores
     * itself.
     */
    public static final int GRAPHICS_MIXING = 0x0F;

    /**
     * Maps the boxed preference name to a boxed priority, which setPreference only ever writes in
     * the range 1 to 5.
     */
    private Hashtable hvctPreferencePriorities = null;
    /**
     * Has no entry for a name whose last setPreference passed a null object.
     */
    private Hashtable hvctPreferenceObjects = null;

    public HVideoConfigTemplate() {
        hvctPreferencePriorities = new Hashtable();
        hvctPreferenceObjects = new Hashtable();
    }

    /**
     * Names 1 to 9 go to the superclass, 15 and 16 are read locally, and any other name throws;
     * for example, 16 read before any set gives 3.
     */
    public int getPreferencePriority(int preferenceName) throws IllegalArgumentException {
        switch (preferenceName) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return super.getPreferencePriority(preferenceName);

            case GRAPHICS_MIXING:
            case 16:
                Integer videoConfigTemplatePreference = new Integer(preferenceName);
                Integer pref = (Integer) hvctPreferencePriorities.get(videoConfigTemplatePreference);
                if(pref == null) {
                    // unset preferences default to priority 3
                    return 3;
                }
                return pref.intValue();
            default:
                throw new IllegalArgumentException("Invalid preference " + preferenceName + "");
        }
    }

    /**
     * Names 1 to 5 throw here even though getPreferencePriority accepts them; for 15 and 16 the
     * result is null when no object is stored.
     */
    public Object getPreferenceObject(int preferenceName) throws IllegalArgumentException {
        switch(preferenceName) {
            case 6:
            case 7:
            case 8:
            case 9:
                return super.getPreferenceObject(preferenceName);
            case GRAPHICS_MIXING:
            case 16:
                Integer videoConfigPreference = new Integer(preferenceName);
                if(!hvctPreferenceObjects.containsKey(videoConfigPreference)) {
                    return null;
                }
                return hvctPreferenceObjects.get(videoConfigPreference);
            default:
                throw new IllegalArgumentException("Preference " + preferenceName + " does not support preference objects");
        }
    }

    /**
     * The priority is checked here only for 15 and 16; for names 6 to 9 it goes to the superclass
     * unchecked.
     */
    public void setPreference(int preferenceName, Object preferenceObjects, int priority) throws IllegalArgumentException {
        switch(preferenceName) {
            case 6:
            case 7:
            case 8:
            case 9:
                super.setPreference(preferenceName, preferenceObjects, priority);
                return;
            case GRAPHICS_MIXING:
            case 16:
                switch(priority) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        Integer videoConfigPreference = new Integer(preferenceName);
                        if(hvctPreferencePriorities.containsKey(videoConfigPreference)) {
                            hvctPreferencePriorities.remove(videoConfigPreference);
                        }
                        hvctPreferencePriorities.put(videoConfigPreference, new Integer(priority));
                        // The old object is dropped even when the new one is null, so a re-set
                        // with no object leaves no stale value behind.
                        if(hvctPreferenceObjects.containsKey(videoConfigPreference)) {
                            hvctPreferenceObjects.remove(videoConfigPreference);
                        }
                        // Hashtable rejects null values with a NullPointerException, so a null
                        // object is stored as a missing key.
                        if(preferenceObjects != null){
                            hvctPreferenceObjects.put(videoConfigPreference, preferenceObjects);
                        }
                        return;
                        // This check runs before any table is touched, so a bad priority leaves
                        // both tables unchanged.
                        default:
                            throw new IllegalArgumentException("Invalid preference priority");
                }
            default:
                throw new IllegalArgumentException( "Invalid preference(" + preferenceName + ")");
        }
    }

    public boolean isConfigSupported(HVideoConfiguration hvideoconfiguration) {
        if(hvideoconfiguration!=null) {
            return checkTemplate();
        } else {
            return false;
        }
    }

    void copyVCTemplate(HVideoConfigTemplate source, HVideoConfigTemplate target) {
    }

    /**
     * super.clone alone would leave both templates sharing the same tables, so they are replaced
     * with table copies; the stored objects themselves stay shared.
     */
    public Object clone() {
        HVideoConfigTemplate hvideoconfigtemplate = null;
        try {
            hvideoconfigtemplate = (HVideoConfigTemplate) super.clone();
        } catch (CloneNotSupportedException errexc) {
            errexc.printStackTrace();
        }
        hvideoconfigtemplate.hvctPreferenceObjects = (Hashtable) hvctPreferenceObjects.clone();
        hvideoconfigtemplate.hvctPreferencePriorities = (Hashtable) hvctPreferencePriorities.clone();
        return hvideoconfigtemplate;
    }
}
