package org.bluray.ti;

import javax.tv.service.Service;

/**
 * A title of the disc, the BD-ROM form of a service.
 */
public interface Title extends Service {

    public PlayList[] getPlayLists();

    public boolean hasAutoPlayList();
}
