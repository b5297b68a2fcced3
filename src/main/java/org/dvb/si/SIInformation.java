package org.dvb.si;

/**
 * Common type of the SI objects a retrieval delivers.
 */
public interface SIInformation
{
}
