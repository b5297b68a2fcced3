package org.havi.ui;

import java.awt.Component;

/**
 * Z-ordering of the children of a container. Index 0 of the child list is the front.
 */
public interface HComponentOrdering {
    /** Adds component directly behind behind, and returns it; null when behind is not a child. */
    public Component addAfter(Component component, Component behind);

    /** Adds component directly in front of front, and returns it; null when front is not a child. */
    public Component addBefore(Component component, Component front);

    public boolean popToFront(Component component);

    public boolean pushToBack(Component component);

    public boolean pop(Component component);

    public boolean push(Component component);

    public boolean popInFrontOf(Component move, Component behind);

    public boolean pushBehind(Component move, Component front);
}
