package org.dvb.si;

/**
 * This interface represents the bouquet transport stream described in PAT or BAT table.
 * So, SITransportSteamBAT object is able to point out SIService
 * which is described in the SDT table.
 * @see SIRequest
 * @see SIService
 */
public interface SITransportStreamBAT extends SITransportStream
{
   /**
     * Returns bouquet ID of this transport stream.
	 * @return bouquet ID of this transport stream.
     */
    public int getBouquetID();
}
