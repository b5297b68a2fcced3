package org.dvb.net.tuning;

import com.pelvodor.si.SIDatabaseImpl;

import org.davic.net.tuning.NetworkInterface;
import org.dvb.si.SIDatabase;

/**
 * This class is the interface between DVBNetworkInterface and SIDatabaseImpl.<BR><BR>
 *
 * All the methods in this class are static<BR>
 * There are only two methods:
 * <ul>
 * <li>getSIDatabase</li>
 * This method will return a SIDatabase object corresponding to a particular DvbNetworkInterface.<BR><BR>
 * <li>getNetworkInterface</li>
 * This method will return a the DvbNetworkInterface that corresponds to a SIDatabase object.
 * </ul>
 */
public class DvbNetworkInterfaceSIUtil
{
    /**
     * Static helpers only; the private constructor keeps instances from being made.
     */
    private DvbNetworkInterfaceSIUtil()
    {
    }

    /**
     * The argument is not consulted: every interface maps to the first database SIDatabaseImpl
     * lists.
     */
    public static SIDatabase getSIDatabase(NetworkInterface ni)
    {
        return SIDatabaseImpl.getSIDatabaseImpl()[0];
    }

    public static NetworkInterface getNetworkInterface(SIDatabase si)
    {
        return SIDatabaseImpl.getSIDatabaseImpl()[0].getNetworkInterface();
    }

}
