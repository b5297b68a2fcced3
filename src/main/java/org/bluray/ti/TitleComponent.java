package org.bluray.ti;

import javax.tv.service.navigation.ServiceComponent;

/**
 * A stream of a play item.
 */
public interface TitleComponent extends ServiceComponent {

    public CodingType getCodingType();

    public int getStreamNumber();

    public int getSubPathId();
}
