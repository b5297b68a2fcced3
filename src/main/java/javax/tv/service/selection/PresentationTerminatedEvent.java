/*
 * An event that carries why a service context stopped presenting. The reason is an int, meant to
 * be one of the constants below, and it is fixed at construction.
 */
package javax.tv.service.selection;

/**
 * A service context has stopped presenting, for the given reason.
 */
public class PresentationTerminatedEvent extends ServiceContextEvent {

    public static final int SERVICE_VANISHED = 1;

    public static final int TUNED_AWAY = 2;

    public static final int RESOURCES_REMOVED = 3;

    public static final int ACCESS_WITHDRAWN = 4;

    public static final int USER_STOP = 5;

    /**
     * OTHER covers any cause not listed; its value of 255 lies outside the 1 to 5 range of the
     * others.
     */
    public static final int OTHER = 255;

    private final int reason;

    /**
     * The reason is stored as given and is not checked against these constants.
     */
    public PresentationTerminatedEvent(ServiceContext source, int reason) {
        super(source);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
