/*
 * Declares how a player chooses which service components it presents. Callers can replace the
 * whole selection, add, remove or swap single components, and read the current set. The outcome of
 * a change goes to registered MediaSelectListeners as a MediaSelectEvent.
 */
package javax.tv.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

/**
 * Selects the service components a player presents. Results reach MediaSelectListeners.
 */
public interface MediaSelectControl extends Control {

    public void select(Locator component) throws InvalidLocatorException,
        InvalidServiceComponentException, InsufficientResourcesException, SecurityException;

    public void select(Locator[] components) throws InvalidLocatorException,
        InvalidServiceComponentException, InsufficientResourcesException, SecurityException;

    public void add(Locator component) throws InvalidLocatorException,
        InvalidServiceComponentException, InsufficientResourcesException, SecurityException;

    /**
     * Unlike select, add and replace, remove declares no InsufficientResourcesException.
     */
    public void remove(Locator component) throws InvalidLocatorException,
        InvalidServiceComponentException, SecurityException;

    public void replace(Locator fromComponent, Locator toComponent) throws InvalidLocatorException,
        InvalidServiceComponentException, InsufficientResourcesException, SecurityException;

    public void addMediaSelectListener(MediaSelectListener listener);

    public void removeMediaSelectListener(MediaSelectListener listener);

    /**
     * The locators of the components now being presented.
     */
    public Locator[] getCurrentSelection();
}
