package org.bluray.ti;

import javax.tv.service.SIElement;
import javax.tv.service.navigation.ServiceComponent;

/**
 * A play item of a playlist; its components are TitleComponents.
 */
public interface PlayItem extends SIElement {

    public ServiceComponent[] getComponents();
}
