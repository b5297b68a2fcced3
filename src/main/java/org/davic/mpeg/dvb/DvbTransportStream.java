/*
 * Holds a transport stream's original network id and network id as package-set ints, both zero
 * until assigned.
 */
package org.davic.mpeg.dvb;

import com.pelvodor.microlog.Logger;

import org.davic.mpeg.TransportStream;

public class DvbTransportStream extends TransportStream {

    int originalNetworkId;
    int networkId;

    protected DvbTransportStream() {
        Logger.todo(DvbTransportStream.class);
    }

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public int getNetworkId() {
        return networkId;
    }

}
