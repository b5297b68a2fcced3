/*
 * Holds a play item's Blu-ray locator and optional service components, reports the BD_ROM
 * information type, and counts components by stream type.
 */
package com.pelvodor.si;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.TitleInformationType;

public class PlayItemImpl implements PlayItem {

    private org.bluray.net.BDLocator locator;
    ServiceComponent[] components;
    boolean isMultiAngle;
    /**
     * Set when the object is created.
     */
    Date updateTime = new Date();
    
    /**
     * A null locator throws NullPointerException; with this constructor components stays null.
     */
    public PlayItemImpl(BDLocator locator) {
        if (locator == null) throw new NullPointerException();
        this.locator = locator;
    }
    
    public PlayItemImpl (BDLocator locator, ServiceComponent[] components) {
        if (locator == null) throw new NullPointerException();
        this.locator = locator;
        this.components = components;
    }

    public ServiceComponent[] getComponents() {
        return components;
    }

    public Locator getLocator() {
        return locator;
    }

    public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public boolean isMultiAngle() {
        return isMultiAngle;
    }

    /**
     * Compares stream types by reference and returns 0 when components is null, so a count of 0
     * does not tell a null array from one with no match.
     */
    public int getStreamNumber(StreamType strType) {
        int count = 0;
        if (components == null) return count;
        for (int i=0 ; i<components.length ; i++) {
            if (components[i].getStreamType() == strType) count++;
        }
        return count;
    }
}
