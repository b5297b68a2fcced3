package org.bluray.ti;

import javax.tv.service.ServiceInformationType;

/**
 * The SI format of BD-ROM titles, playlists, play items and components.
 */
public class TitleInformationType extends ServiceInformationType {

    public static final TitleInformationType BD_ROM = new TitleInformationType("BD_ROM");

    protected TitleInformationType(String name) {
        super(name);
    }
}
