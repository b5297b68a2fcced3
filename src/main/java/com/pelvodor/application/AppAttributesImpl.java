package com.pelvodor.application;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.application.AppAttributes;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppID;
import org.dvb.application.AppIcon;
import org.dvb.application.IllegalProfileParameterException;
import org.dvb.application.LanguageNotAvailableException;

public class AppAttributesImpl implements AppAttributes {
	
    public static final int BD_J_application = 1;
    public static final String IP = "mhp.profile.interactive_broadcast";
    public static final String EP = "mhp.profile.enhanced_broadcast";
	public static final int AUTOSTART;
	public static final int PRESENT; 
	
	private static final Integer Stand_Alone;// BD-Video
	private static final Integer Network;
	private static final Map terminalProfile;
	private AppID identifier;
	private AppIcon appIcon = null;	
	private String name = "";
	private int control_code;
	private String [][] names;
	private String initialClass = "unknown";
	private String classpath = "unknown";
	private String [] classpathExtension = new String[0];
	private String [] args = new String[0];
	private int priority;
	private byte binding;
	private Map proVer;
	private int visibility;

	
	static {
		// Stand_Alone and Network wrap the values of AUTOSTART (1) and PRESENT (2). canLaunched
		// and getProfiles depend on these numbers as proVer map keys.
		AUTOSTART = 1;
		Stand_Alone = new Integer(AUTOSTART);
		PRESENT = 2;
		Network = new Integer(PRESENT);
		
		terminalProfile = new HashMap();
		// Both profiles report terminal version 1.0.3. canLaunched compares each required version
		// against this triple.
		terminalProfile.put(Stand_Alone, new int[] {1, 0, 3});
		terminalProfile.put(Network,  new int[] {1, 0, 3});
	}
	
	/** construct method
	 * 
	 * @param ident
	 * @param name
	 */
	public AppAttributesImpl(AppID ident, String name) {
		identifier = ident;
		this.name = name;
	}
	  /**
 	   * Returns an AppIcon object which can get its current icon.
 	   * @return an AppIcon object
 	   */
	public AppIcon getAppIcon() {
		return appIcon;
	}
	  /**
 	   * Returns the Org ID and App ID of the application 
 	   * described by this AppAttributes object.
 	   * @return AppID of the application
 	   */	
	public AppID getIdentifier() {
		return identifier;
	}

	/** Indicates whether the application is bound to a specific
	 * service or not.
	 * @return the value of the 'is_service_bound' field (true if
	 * is_service_bound is non-zero, otherwise false) for a DVB application,
	 * the value of the 'is_service_bound_flag' field 
	 * (true if the is_service_bound_flag flag is ‘1’, otherwise false) for a BD-J application */
	public boolean getIsServiceBound() {
		// Any non-zero binding byte counts as service bound. isDiscBound applies the same test.
		boolean ret = true;
		
		// check binding 
		if (0x00 == (0xFF & binding)) {
			ret = false;
		}
		
		return ret;
	}
  /**
   * Returns the default name of the application described
   * by this AppAttributes object.
   * @return default name of the application
   */
	public String getName() {
		return name;
	}
	  /**
 	   * Returns the name of the application described by this 
 	   * AppAttributes object in a specified language.
 	   * @param language the language for the name (ISO 639-1 code)
 	   * @return name in the specified language
 	   * @throws LanguageNotAvailableException if name is not
 	   * available in specified language
 	   */
	public String getName(String language) throws LanguageNotAvailableException {
		// setNames must have been called first, because names starts null. Each row is {language,
		// name}, and matching is case-sensitive.
		for (int i = 0; i < names.length; i++) {
			if (names[i][0].equals(language)) 
				return names[i][1];		
		}
		
		throw new LanguageNotAvailableException();
	}
	/**
	 * Return all names and corresponding language codes.
	 * @return all names and corresponding language codes
	 */
	public String[][] getNames() {
		// Returns the stored array itself, so changes by the caller show through.
		return names;
	}
  /**
 	 * Returns the priority of the application described by this
 	 * AppAttributes object. 
 	 * Its semantics are defined by the specification of the
 	 * application execution environment. For a BD-J application, its value
 	 * is set to the value of the 'priority' field in the application 
 	 * management table.
 	 * @return the priority of the application
   */ 
	public int getPriority() {
		return priority;
	}
	  /**
 	   * Returns the list of profiles that are required for this application
 	   * to be runnable.
 	   * @return list of profiles that are required for this application
 	   */
	public String[] getProfiles() {
		// Network is tested first, so a map holding both keys yields only IP. proVer must have
		// been set, or this throws NullPointerException.
		if (proVer.containsKey(Network)) {
			return new String[] {IP};			
		} else if (proVer.containsKey(Stand_Alone)) {
			return new String[] {IP, EP};
		} 
		
		return new String[0];
	}
	  /**
 	   * Returns the value of a system property
 	   * @param key a system property key
 	   * @return the value of the specified system property or null if 
 	   * the specified system property could not be found.
 	   */
	public Object getProperty(String key) {
		// "dvb.j.location.base": the class path of the application
		if (key.equals("dvb.j.location.base")) {
			// A null key throws NullPointerException. Any key other than these two returns null.
			Object ret = null;
			
			ret = classpath;
			
			return ret;
		}
		
		// "dvb.j.location.cpath.extension": a copy of the class path extensions
		if (key.equals("dvb.j.location.cpath.extension")) {
			// A copy is returned, so callers cannot alter the stored extensions.
			String [] ret = new String[classpathExtension.length];
			
			// copy the class path extension
			System.arraycopy(classpathExtension, 0, ret, 0, classpathExtension.length);
			
			return ret;
		}
		
		return null;
	}
	  /**
 	   * Returns the default locator for the application.
 	   * @return the default locator for the application
 	   */
	public Locator getServiceLocator() {
		// Takes the disc and title from the first service context. The class path must parse as a
		// decimal integer, which becomes the playlist number; otherwise null is returned.
		BDLocator tmp = (BDLocator) ServiceContextFactory
		.getInstance().getServiceContexts()[0].getService().getLocator();
		int titleID = tmp.getTitleNumber();
		int playListID = -1;
		try {
			playListID = Integer.parseInt(getClasspath());
		} catch (NumberFormatException e) {
			return null;
		}
		int clipID = -1;

		BDLocator locator = null; 
		try {
			locator = new BDLocator(tmp.getDiscId(), titleID,
			playListID, clipID);
		} catch (InvalidLocatorException e) {
			return null;
		}
		
		return locator;
	}
	  /**
 	   * This value defines the organization of application.
 	   * For example, value of AppAttributes.BD_J_application means
 	   * the AppAttributes object describes a BD-J application.
 	   * @return type of application
 	   */
	public int getType() {
		return BD_J_application;
	}
	  /**
 	   * Returns the signalled tuple of version numbers (major, minor and micro) for
 	   * the profile specified as input. The first version number in the
 	   * tuple indicates the major version number, the second entry the minor
 	   * version number and the third entry the micro version number.
 	   * @param profile one of the elements of the List returned by getProfiles()
 	   * @return the corresponding version numbers
 	   * @throws IllegalProfileParameterException if profile is null
 	   * or an empty string or not an element of the List returned by getProfiles() call.
 	   */
	public int[] getVersions(String profile) throws
		IllegalProfileParameterException {
	
		// Names are accepted here ignoring case, and the branches below match ignoring case too.
		if (null == profile || profile.equals("") || 
				(!profile.equalsIgnoreCase(IP) && !profile.equalsIgnoreCase(EP))) {
			throw new IllegalProfileParameterException();
		}
		
		int[] version = null;
		
		// profile.interactive_broadcast
		if (profile.equalsIgnoreCase(IP)) {
			// Stand_Alone and Network share the same terminal version
			if (proVer.containsKey(Stand_Alone) || proVer.containsKey(Network)) { 
			    
			    // Both keys map to the same triple, so the Stand_Alone entry serves either one.
			    version = (int[])terminalProfile.get(Stand_Alone);
			}
		} 
		
		// profile.enhanced_broadcast
		else if (profile.equalsIgnoreCase(EP)) {
			// EP needs Stand_Alone to be signalled. Network alone throws, and neither key returns
			// null.
			if (null != (int[])proVer.get(Stand_Alone)) {
				version = (int[])terminalProfile.get(Stand_Alone);
			} 
			else if (null != (int[])proVer.get(Network)) {
				throw new IllegalProfileParameterException(); 
			}
		}
		
		return version;
	}

	public boolean isStartable() {
		boolean ret = true;
		// Only the low byte is compared. For example, 0x101 has low byte 1 and is startable, while
		// 3 is not.
		if (((byte)AUTOSTART != (0xFF & control_code)) && ((byte)PRESENT != (0xFF & control_code))) {
			ret = false;
		}
		
		return ret;
	}
	
	public boolean isDiscBound() {
		boolean ret = true;

		// check binding 
		if (0x00 == (0xFF & binding)) {
			ret = false;
		}

     	return ret;
	}
	
	public boolean isTitleBound() {
		boolean ret = false;
		
		// Both low bits must be set. For example, 0x03 and 0x07 are title bound, but 0x01 and 0x02
		// are not.
		if (((0x01 << 0) | (0x01 << 1)) == (0x03 & binding)) {
			ret = true;
		}
		
		return ret;
	}

	public String getInitialClass() {
		return initialClass;
	}
	
	public String getClasspath() {
		return classpath;
	}
	
	public String[] getArgs() {
		return args;
	}
	
	public void setAppIcon(AppIcon icon) {
		this.appIcon = icon;
	}
	
	public void setIdentifier(AppID ident) {
		this.identifier = ident;
	}
	
	public void setInitialClass(String clz) {
		this.initialClass = clz;
	}
	
	public void setClasspath(String path) {
		this.classpath = path;
	}
	
	public void setNames(String[][] names) {
		this.names = names;
	}

	public String[] getClasspathExtension() {
		return classpathExtension;
	}

	public void setClasspathExtension(String[] classpathExtension) {
		this.classpathExtension = classpathExtension;
	}
	
	public int getControlcode() {
		return this.control_code;
	}

	public void setControlcode(int control_code) {
		this.control_code = control_code;
	}
	
	
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setBinding(byte binding) {
		this.binding = binding;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getVisibility() {
		return this.visibility;
	}
	
	public int getBinding() {
		// The byte is sign-extended, so a stored 0xFF is returned as -1.
		return this.binding;
	}

	public String[] getParameters() {
		return this.args;
	}
	public void setParameters(String[] args) {
		this.args = args;
	}
	
	public void setproVerHashMap(Map proVer) {
		this.proVer = proVer;
	}
	
	// non-standard methods
	public boolean isVisible() {
		// Always false, regardless of the visibility field.
		return false;
	}
	
	public boolean canLaunched() { 
		// With no profile map set, the application can never be launched.
		if (null == proVer) {
			return false;
		}
		
		// get the minimum version number
		int[] version = null;
		// Takes the first key whose value is at most 1, in the map's iteration order. A
		// Network-only map (key 2) leaves version null and skips the version check.
		Set set = proVer.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			Integer item = (Integer) iterator.next();
			if (Stand_Alone.intValue() >= item.intValue()) {
				version = (int[])proVer.get(item);
				break;
			}
		}

		// validate of the version
		if (null != version) {
			int[] terminalVersion = (int[])terminalProfile.get(Stand_Alone);
			// Parts are compared lexicographically, major first. Against 1.0.3, a requirement
			// of 1.1.0 fails while 0.0.4 passes. The required array needs at least three entries.
			for (int i = 0; i < 3; i++) { // only check the first 3 digits
				if (terminalVersion[i] > version[i]) {
					break;
				}
				if (terminalVersion[i] < version[i]) {
					return false;
				}
			}
		}
		
		// an application with control_code 2 and no visibility cannot be launched
		if (2 == control_code && visibility == 0x00) {
			return false;
		}
		
		return true;
	}
}
