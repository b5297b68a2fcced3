package org.bluray.ti;

import javax.tv.service.SIElement;

/**
 * A playlist of a title.
 */
public interface PlayList extends SIElement {

    public String getFileName();

    public int getId();

    public PlayItem[] getPlayItems();
}
