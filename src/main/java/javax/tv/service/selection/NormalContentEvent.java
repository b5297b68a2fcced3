package javax.tv.service.selection;

/**
 * A service context presents the normal content of its service.
 */
public class NormalContentEvent extends PresentationChangedEvent {

    public NormalContentEvent(ServiceContext source) {
        super(source);
    }
}
