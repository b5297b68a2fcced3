package org.dvb.si;

/**
 * This interface represents the network transport stream described in PAT or NIT table.
 * So, SITransportSteamNIT object is able to point out SIService
 * which is described in the SDT table.
 * @see SIRequest
 * @see SIService
 */
public interface SITransportStreamNIT extends SITransportStream
{
   /**
     * Returns network ID of this transport stream.
	 * @return network ID of this transport stream.
     */
    public int getNetworkID();
}
