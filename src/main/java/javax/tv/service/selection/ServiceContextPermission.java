package javax.tv.service.selection;

import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;

/**
 * Permission to use a method of a service context. Names: "access", "create", "destroy",
 * "getServiceContentHandlers", "stop" or "*"; actions: "own" (contexts the caller owns) or "*"
 * (any context), which implies "own".
 */
public final class ServiceContextPermission extends BasicPermission {

    private String actions;

    public ServiceContextPermission(String name, String actions) {
        super(name);
        this.actions = actions.trim();
    }

    public boolean implies(Permission p) {
        if (!(p instanceof ServiceContextPermission) || !super.implies(p))
            return false;
        return actions.equals("*") || actions.equals(((ServiceContextPermission) p).actions);
    }

    public boolean equals(Object o) {
        return (o instanceof ServiceContextPermission)
            && getName().equals(((ServiceContextPermission) o).getName())
            && actions.equals(((ServiceContextPermission) o).actions);
    }

    public int hashCode() {
        return getName().hashCode() ^ actions.hashCode();
    }

    public String getActions() {
        return actions;
    }

    /**
     * None of its own: the name-keyed collection of BasicPermission would grant any name and action
     * once "*" is held, so each held permission's implies decides instead.
     */
    public PermissionCollection newPermissionCollection() {
        return null;
    }
}
