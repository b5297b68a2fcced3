package javax.tv.service;

/**
 * The SI format an element was delivered in; on BD-ROM org.bluray.ti.TitleInformationType.
 */
public class ServiceInformationType {

    private String name;

    protected ServiceInformationType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
