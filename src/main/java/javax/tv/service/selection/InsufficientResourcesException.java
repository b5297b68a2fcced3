package javax.tv.service.selection;

/**
 * Thrown when a selection or a new service context lacks resources.
 */
public class InsufficientResourcesException extends ServiceContextException {
}
