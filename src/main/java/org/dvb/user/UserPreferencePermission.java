package org.dvb.user;

import com.pelvodor.util.StringHelper;

import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;

/**
 * The basic permission to access the UserPreference class. The actions
 * associated with this permission indicate what the application can do with the
 * preference name.
 * 
 * The following action can be granted:
 * <table>
 * <TH ALIGN=center COLSPAN=2 BGCOLOR="#ccccff">List of actions
 * <TH ALIGN=center COLSPAN=2 BGCOLOR="#7bd6f8">Action & Description
 * <TR>
 * <td>
 * <TD ALIGN=left COLSPAN=1><B>&quot;read&quot;</B>
 * <TD>Grants the ability to read the user preference value associated with the
 * specified preference name.
 * </TR>
 * <TR>
 * <td>
 * <TD ALIGN=left COLSPAN=1><B>&quot;write&quot;</B>
 * <TD>Grants the ability to set the user preference.
 * </TR>
 * </TABLE>
 * 
 */
public class UserPreferencePermission extends BasicPermission {

	private static final int READ = 1;
	private static final int WRITE = 2;
	private static final int ALL = READ | WRITE;
	private static final int NONE = 0;
	/**
	 * Bit set of READ (1) and WRITE (2). implies compares only these bits.
	 */
	private transient int actMask;

	/**
	 * 
	 * 
	 * @param name -
	 *            the preference name
	 */
	public UserPreferencePermission(String name) {
		super(name);
		// The name itself is parsed as actions. Any name other than a comma list of read and write
		// throws IllegalArgumentException.
		actMask = getMask(name);
	}

	/**
	 * 
	 * @param name -
	 *            the preference name
	 * @param actions -
	 *            the actions string
	 */
	public UserPreferencePermission(String name, String actions) {
		super(name, actions);
		actMask = getMask(name);
	}

	/**
	 * Case is ignored and tokens are trimmed, so "write, READ" gives 3. Any other token throws
	 * IllegalArgumentException with the whole string in the message.
	 */
	private static int getMask(String actions) {
		if(actions.equalsIgnoreCase("read"))
			return READ;
		if(actions.equalsIgnoreCase("write"))
			return WRITE;
		int mask = NONE;
		String tmp[] = StringHelper.split(actions, ",");
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].trim().equalsIgnoreCase("read"))
				mask |= READ;
			else if (tmp[i].trim().equalsIgnoreCase("write"))
				mask |= WRITE;
			else throw new IllegalArgumentException("invalid permission: " + actions);
		}
		
		return mask;
	}

	/**
	 * Checks if this UserPreferencePermission object "implies" the specified
	 * permission.
	 * 
	 * @param permission -
	 *            the Permission object to check for.
	 * @return false if the specified Permission is not an
	 *         UserPreferencePermission. If this UserPreferencePermission object
	 *         implies the specified UserPreferencePermission, it returns true;
	 *         otherwise, false is returned.
	 */
	public boolean implies(Permission permission) {
		if (!(permission instanceof UserPreferencePermission))
			return false;
		UserPreferencePermission p = (UserPreferencePermission) permission;
		
		// True when every bit in the other mask is also set here. Names are not compared. For
		// example, 3 implies 1, but 1 does not imply 3.
		return ((actMask & p.actMask) == p.actMask);
	}

	/**
	 * Get the mask of this UserPreferencePermission object.
	 * 
	 * @return the mask
	 */
	public int getActionMask() {
		return actMask;
	}

	/**
	 * Gets the PermissionCollection object associated with this
	 * UserPreferencePermission class.
	 * 
	 * @return the PermissionCollection object associated with this
	 *         UserPreferencePermission class.
	 */
	public PermissionCollection newPermissionCollection() {
		return new UserPreferencePermissionCollection();
	}
	/**
	 * Builds each accepted form. An unaccepted one would throw here.
	 */
	public static void main(String args[]){
		new UserPreferencePermission("read,write");
		new UserPreferencePermission("write,read");
		new UserPreferencePermission("write");
		new UserPreferencePermission("read");
	}
}
