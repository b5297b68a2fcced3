package org.dvb.si;

/**
 * A pending SI retrieval.
 */
public interface SIRequest
{
    /**
     * Cancels the retrieval; false when it had already ended.
     */
    public boolean cancelRequest();
}
