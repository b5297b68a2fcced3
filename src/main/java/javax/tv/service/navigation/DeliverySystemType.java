package javax.tv.service.navigation;

/**
 * The physical delivery system of a service; on BD-ROM org.bluray.ti.DeliverySystemType.
 */
public class DeliverySystemType {

    private String name;

    protected DeliverySystemType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
