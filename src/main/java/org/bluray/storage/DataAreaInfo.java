package org.bluray.storage;

/**
 * Space information of a storage area (binding unit or persistent data area).
 */
public interface DataAreaInfo {

    /** Free space of the area. */
    public int getFree();

    /** Total space of the area. */
    public int getTotal();
}
