package javax.tv.service.selection;

import java.security.Permission;

import javax.tv.locator.Locator;

/**
 * Permission to select the content a locator names ("*": any content) in a service context.
 * Actions: "own" (contexts the caller owns) or "*" (any context), which implies "own".
 */
public final class SelectPermission extends Permission {

    private String actions;

    public SelectPermission(Locator locator, String actions) {
        super(locator.toExternalForm());
        this.actions = actions.trim();
    }

    public boolean implies(Permission p) {
        if (!(p instanceof SelectPermission))
            return false;
        SelectPermission sp = (SelectPermission) p;
        return (getName().equals("*") || getName().equals(sp.getName()))
            && (actions.equals("*") || actions.equals(sp.actions));
    }

    public boolean equals(Object o) {
        return (o instanceof SelectPermission)
            && getName().equals(((SelectPermission) o).getName())
            && actions.equals(((SelectPermission) o).actions);
    }

    public int hashCode() {
        return getName().hashCode() ^ actions.hashCode();
    }

    public String getActions() {
        return actions;
    }
}
