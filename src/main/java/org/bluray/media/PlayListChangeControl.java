/*
 * Control that switches a playlist player to another playlist, given either as a PlayList or as a
 * BDLocator, and reports the current one as a locator.
 */
package org.bluray.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;

/**
 * Changes the playlist a stopped playlist player presents.
 */
public interface PlayListChangeControl extends Control {

    public void selectPlayList(PlayList playList) throws InvalidPlayListException;

    /**
     * Also throws InvalidLocatorException when the locator itself is rejected.
     */
    public void selectPlayList(BDLocator locator)
        throws InvalidPlayListException, InvalidLocatorException;

    public BDLocator getCurrentPlayList();
}
