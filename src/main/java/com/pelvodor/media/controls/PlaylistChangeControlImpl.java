/*
 * Forwards playlist selection and the current-playlist query to the owning BDController. This
 * class adds no checks of its own, so InvalidPlayListException and InvalidLocatorException reach
 * the caller from the controller unchanged.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;

import javax.tv.locator.InvalidLocatorException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;

/**
 * Switches a playlist player to another playlist of the disc; the engine starts it at its
 * first play item.
 */
public class PlaylistChangeControlImpl extends BasicControlImpl implements PlayListChangeControl {

    public PlaylistChangeControlImpl(BDController controller) {
        super(controller);
    }

    public void selectPlayList(PlayList playList) throws InvalidPlayListException {
        ((BDController) parentController).selectPlayList(playList);
    }

    public void selectPlayList(BDLocator locator) throws InvalidPlayListException, InvalidLocatorException {
        ((BDController) parentController).selectPlayList(locator);
    }

    /**
     * Read from the controller on each call, so it reflects a change made through either
     * selectPlayList.
     */
    public BDLocator getCurrentPlayList() {
        return ((BDController) parentController).getCurrentPlayList();
    }
}
