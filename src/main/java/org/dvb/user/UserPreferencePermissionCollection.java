/*
 * Permission collection that accepts only UserPreferencePermissions; implies checks them in
 * insertion order and stops at the first that implies the request.
 */
package org.dvb.user;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds UserPreferencePermissions; it implies a permission that one of them implies.
 */
public class UserPreferencePermissionCollection extends PermissionCollection {

	private Vector permissions = new Vector();

	public UserPreferencePermissionCollection() {
	}

	public void add(Permission permission) {
		if (!(permission instanceof UserPreferencePermission))
			throw new IllegalArgumentException(String.valueOf(permission));
		// Once setReadOnly, inherited from PermissionCollection, has been called, any further add
		// throws SecurityException.
		if (isReadOnly())
			throw new SecurityException("read-only collection");
		permissions.add(permission);
	}

	public boolean implies(Permission permission) {
		for (int i = 0; i < permissions.size(); i++) {
			if (((Permission) permissions.get(i)).implies(permission))
				return true;
		}
		// An empty collection implies nothing.
		return false;
	}

	public Enumeration elements() {
		return permissions.elements();
	}
}
