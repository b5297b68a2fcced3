package javax.tv.service.selection;

import java.util.EventObject;

/**
 * Base of the events a service context sends to its listeners.
 */
public class ServiceContextEvent extends EventObject {

    public ServiceContextEvent(ServiceContext source) {
        super(source);
    }
}
