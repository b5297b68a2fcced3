package javax.tv.service.selection;

/**
 * Base of the exceptions about service contexts.
 */
public class ServiceContextException extends Exception {

    public ServiceContextException() {
        super();
    }

    public ServiceContextException(String reason) {
        super(reason);
    }
}
