package javax.tv.service.selection;

/**
 * A service context has been destroyed; the last event its listeners get.
 */
public class ServiceContextDestroyedEvent extends ServiceContextEvent {

    public ServiceContextDestroyedEvent(ServiceContext source) {
        super(source);
    }
}
