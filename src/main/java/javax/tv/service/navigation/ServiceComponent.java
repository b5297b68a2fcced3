package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.Service;

/**
 * One elementary stream of a service; on BD-ROM a stream of a play item.
 */
public interface ServiceComponent extends SIElement {

    public String getName();

    public String getAssociatedLanguage();

    public StreamType getStreamType();

    public Service getService();
}
