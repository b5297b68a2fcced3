/*
 * Describes one elementary stream from a PMT: its locator, network, transport stream and service
 * IDs, component tag, type and PID.
 */
package org.dvb.si;

import org.davic.net.dvb.DvbLocator;

public interface PMTElementaryStream extends SIInformation
{
    public DvbLocator getDvbLocator(); 
    public int getOriginalNetworkID(); 
    public int getTransportStreamID(); 
    public int getServiceID(); 
    public int getComponentTag(); 
    public byte getStreamType();
    public short getElementaryPID(); 
}
