package javax.tv.service.selection;

import javax.tv.locator.Locator;

/**
 * Thrown when a service component cannot be used in the requested way.
 */
public class InvalidServiceComponentException extends ServiceContextException {

    public InvalidServiceComponentException(Locator component, String reason) {
        super(reason);
    }
}
