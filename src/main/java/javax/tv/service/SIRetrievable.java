package javax.tv.service;

import java.util.Date;

/**
 * Service information that can be retrieved asynchronously through an SIRequest.
 */
public interface SIRetrievable {

    public Date getUpdateTime();
}
