/*
 * Holds a playlist's Blu-ray locator and optional play items, and derives its ID and file name
 * from the locator's playlist ID.
 */
package com.pelvodor.si;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.ServiceInformationType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.TitleInformationType;

public class PlayListImpl implements PlayList {

    private int playList;

    private PlayItem [] playItems;

    private org.bluray.net.BDLocator locator;

    Date updateTime = new Date();
    
    public PlayListImpl(BDLocator locator) {
        if (locator == null) throw new NullPointerException();
        this.locator = locator;
    }

    /**
     * Stores the given array reference; getPlayItems returns that same array, or null after the
     * one-argument constructor.
     */
    public PlayListImpl (BDLocator locator, PlayItem[] playItems) {
        if (locator == null) throw new NullPointerException();
        this.locator = locator;
        this.playItems = playItems;
    }

    /**
     * Left-pads the playlist ID with zeros to five characters, so 12 gives "00012"; IDs of five or
     * more digits come back unchanged.
     */
    public String getFileName() {
        
        String idStr = new String(Integer.toString(locator.getPlayListId()));
        for (int i=idStr.length() ; i<5; ++i) {
            idStr = '0' + idStr;
        }
        return idStr;
        
    }

    public int getId() {
        return locator.getPlayListId();
    }

    public PlayItem[] getPlayItems() {
        return playItems;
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

}
