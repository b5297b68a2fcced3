package javax.tv.service.selection;

import java.util.EventListener;

/**
 * Receives the events of a service context.
 */
public interface ServiceContextListener extends EventListener {

    public void receiveServiceContextEvent(ServiceContextEvent e);
}
