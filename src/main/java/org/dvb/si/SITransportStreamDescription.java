package org.dvb.si;

/**
 * This interface represents the description of broadcasting streams / delivery system.
 * SITransportStreamDescription object can holds SI information derived from BIT, INT or UNT table which describes the delivery system.
 * @see SIRequest
 */
public interface SITransportStreamDescription extends SIInformation
{
}
