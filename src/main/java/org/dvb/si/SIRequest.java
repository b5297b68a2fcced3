package org.dvb.si;

/**
 * A pending SI retrieval.
 */
public interface SIRequest
{
}
