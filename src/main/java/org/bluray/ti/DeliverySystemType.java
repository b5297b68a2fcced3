package org.bluray.ti;

/**
 * The delivery system of BD-ROM titles.
 */
public class DeliverySystemType extends javax.tv.service.navigation.DeliverySystemType {

    public static final DeliverySystemType BD_ROM = new DeliverySystemType("BD_ROM");

    protected DeliverySystemType(String name) {
        super(name);
    }
}
