package javax.tv.service;

/**
 * The kind of a service; on BD-ROM refined by org.bluray.ti.TitleType.
 */
public class ServiceType {

    public static final ServiceType UNKNOWN = new ServiceType("UNKNOWN");

    private String name;

    protected ServiceType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
