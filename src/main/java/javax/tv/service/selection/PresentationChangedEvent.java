package javax.tv.service.selection;

/**
 * The content presented in a service context has changed.
 */
public class PresentationChangedEvent extends ServiceContextEvent {

    public PresentationChangedEvent(ServiceContext source) {
        super(source);
    }
}
