package org.dvb.si;

import com.pelvodor.si.SIDatabaseImpl;

import java.util.Date;

import org.davic.net.dvb.DvbLocator;

/**
 * Entry point for SI retrieval; getSIDatabase hands out the implementation's database, not an
 * instance of this class.
 */
public class SIDatabase
{
    /**
     * Filled on the first getSIDatabase call and returned as the same array afterwards. It is
     * public and not final, so any code can replace or change it, and a non-null value set before
     * the first call is returned as is.
     */
    public static SIDatabase[] databases;

    /**
     * Protected, so only subclasses, such as the type SIDatabaseImpl hands out, and this package
     * create databases.
     */
    protected SIDatabase()
    {
    }

    public static SIDatabase[] getSIDatabase()
    {
        if (databases==null)
        {
            databases = new SIDatabase[1];
            // Always one database: the first one SIDatabaseImpl lists; any others it holds are not
            // exposed here.
            databases[0] = SIDatabaseImpl.getSIDatabaseImpl()[0];
        }
        return databases;
    }

    //###########Retrieve methods from tables BAT and NIT##############

    public SIRequest retrieveSIBouquets(short requestId, Object o, SIRetrievalListener listener, int bouquetId, short[] nodesdescr) throws SIIllegalArgumentException
    {
        // Returns null and posts nothing to the listener, like every retrieve method here whose
        // body is only a return; callers must not block waiting for an event from these.
        return null;
    }

    public SIRequest retrieveActualSINetwork(short requestId, Object o, SIRetrievalListener requester, short[] nodesdescr) throws SIIllegalArgumentException
    {
        return null;
    }

    /**
     * Always answers with an SITableNotFoundEvent, whatever networkId is.
     */
    public SIRequest retrieveSINetworks(short requestId, Object o, SIRetrievalListener requester, int networkId, short[] nodesdescr) throws SIIllegalArgumentException
    {
        SIRetrievalEvent event = null;
        // The event carries a null request, as the TDT and TOT methods do.
        event = new SITableNotFoundEvent(o, null);
        // Called on the caller's thread before returning, so the listener runs inside this call; a
        // null listener throws NullPointerException.
        requester.postRetrievalEvent(event);

        // The return is null even after the event was posted, so the event is the only result.
        return null;

    }

    //###########Retrieve methods from table SDT##############

    public SIRequest retrieveActualSITransportStream(short requestId,
                                                   Object o,
                                                   SIRetrievalListener listener,
                                                   short[] nodesdescr)
        throws SIIllegalArgumentException
    {
        return null;
    }
    
    public SIRequest retrieveActualSIServices(short requestId, Object o, SIRetrievalListener listener, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    public SIRequest retrieveSIServices(short requestId, Object o, SIRetrievalListener listener, int originalnetworkId, int transportStreamId, int serviceId, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    public SIRequest retrieveSIService(short requestId, Object o, SIRetrievalListener listener, DvbLocator dl, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }


    //###########Retrieve methods from table PMT##############

    public SIRequest retrievePMTServices(short requestId, Object o, SIRetrievalListener listener, int originalnetworkId, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    public SIRequest retrievePMTService(short requestId, Object o, SIRetrievalListener listener, DvbLocator dl, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    /**
     * Two overloads, by network and stream IDs or by locator; both return null and post nothing.
     */
    public SIRequest retrievePMTElementaryStreams (short requestId, Object o, SIRetrievalListener listener, int originalnetworkId, int transportStreamId, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    public SIRequest retrievePMTElementaryStreams (short requestId, Object o, SIRetrievalListener listener, DvbLocator dl, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }

    //###########Retrieve methods from table TDT##############

    public SIRequest retrieveSITimeFromTDT(short requestId, Object requester, SIRetrievalListener requester_event) throws SIIllegalArgumentException
    {
        // Always reports the TDT as not found; no SITime is produced here.
        SIRetrievalEvent event = null;
        // The event carries no request, as the return value is null.
        event = new SITableNotFoundEvent(requester, null);
        requester_event.postRetrievalEvent(event);

        return null;
    }

    //###########Retrieve methods from table TOT##############
    public SIRequest retrieveSITimeFromTOT(short requestId, Object requester, SIRetrievalListener requester_event, short[] nodes) throws SIIllegalArgumentException
    {
        SIRetrievalEvent event = null;
        event = new SITableNotFoundEvent(requester, null);
        // Same delivery as for the TDT: synchronous, and requester_event must not be null.
        requester_event.postRetrievalEvent(event);

        return null;
    }

    //###########Retrieve methods from table BIT or INT or UNT##############
    public SIRequest retrieveSITransportStreamDescription(short requestId, Object o, SIRetrievalListener listener, short[] nodes) throws SIIllegalArgumentException
    {
        return null;
    }



    /*****************************************************************
    Monitoring methods
    *****************************************************************/

    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - NIT table. The event(may be a list
     * of nodes )is sent to the requester whenever it receives information about
     * that table or its cache is updated.
     * @param requester The listener which will be notified of all monitoring events
     * @param id The id -- networkID denoting the unique key of the request
     */
    public void addNetworkMonitoringListener(SIMonitoringListener requester, int id) throws SIIllegalArgumentException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     *the requests associated with the NIT table.
     * @param requester The listener which will be notified of all monitoring events.
     */
    public void removeNetworkMonitoringListener(SIMonitoringListener requester, int id) throws SIIllegalArgumentException
    {
    }


    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - BAT table. The event(a list
     * of nodes belonging to that table )is sent to the requester whenever it receives information about
     * that table or its cache is updated.
     * @param requester The listener which will be notified of all monitoring events
     * @param id The id -- Bouquet ID denoting the unique key of the request
     */
    public void addBouquetMonitoringListener(SIMonitoringListener requester, int id) throws SIIllegalArgumentException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     * the requests associated with the BAT table.
     * @param requester The listener which will be notified of all monitoring events
     */
    public void removeBouquetMonitoringListener(SIMonitoringListener requester, int id) throws SIIllegalArgumentException
    {
    }


    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - SDT table. The event is sent to
     * the requester whenever it receives information about
     * that table or its cache is updated.
     * @param requester The listener which will be notified of all monitoring events
     * @param originalNetworkID The id -- originalNetworkID of the node id which uniquely identifies a request
     * @param transportStreamID The id -- transportStreamID which along with originalNetworkID uniquely identifies a request
     */

public void addServiceMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID) throws SIIllegalArgumentException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     * the requests associated with the SDT table.
     * @param requester The listener which will be notified of all monitoring events.
     */
    public void removeServiceMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID) throws SIIllegalArgumentException
    {
    }


    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - PMT table. The event is sent to
     * the requester whenever it receives information about
     * that table or its cache is updated.
     * @param requester The listener which will be notified of all monitoring events
     * @param originalNetworkID The id -- originalNetworkID of the node id which uniquely identifies a request
     * @param transportStreamID The id -- transportStreamID which along with originalNetworkID uniquely identifies a request
     * @param serviceID The id -- serviceID which along with originalNetworkID and transportStreamID uniquely identifies a request
     */
    public void addPMTServiceMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID) throws SIIllegalArgumentException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     * the requests associated with the PMT table.
     * @param requester The listener which will be notified of all monitoring events.
     */
    public void removePMTServiceMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID) throws SIIllegalArgumentException
    {
    }

    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - EIT table(actual ts). The event(a list
     * of Events )is sent to the requester whenever it receives information about
     * that table or its cache is updated in case of the listener being specified as an object of SIEvent.
     * @param requester The listener which will be notified of all monitoring events
     * @param originalNetworkID The id -- originalNetworkID of the node id which uniquely identifies a request
     * @param transportStreamID The id -- transportStreamID which along with originalNetworkID uniquely identifies a request
     * @param serviceID The id -- serviceID which along with originalNetworkID and transportStreamID uniquely identifies a request
     */
    public void addEventPresentFollowingMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID) throws SIIllegalArgumentException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     * the requests associated with the EIT table.
     * @param requester The listener which will be notified of all monitoring events.
     */
    public void removeEventPresentFollowingMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID) throws SIIllegalArgumentException
    {
    }


    /**This method is used to register the listener to listen to monitor
     * the requests associated with the - EIT table(actual ts). The event(a list
     * of Events )is sent to the requester whenever it receives information about
     * that table or its cache is updated.
     * @param requester The listener which will be notified of all monitoring events
     * @param originalNetworkID The id -- originalNetworkID of the node id which uniquely identifies a request
     * @param transportStreamID The id -- transportStreamID which along with originalNetworkID uniquely identifies a request
     * @param serviceID The id -- serviceID which along with originalNetworkID and transportStreamID uniquely identifies a request
     * @param startTime The date specifying the start of the period during which we are interested in receiving events
     * @param endTime The date specifying the end of the period during which we are interested in receiving events
     */
    public void addEventScheduleMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID,
                                                    Date startTime, Date endTime) throws SIIllegalArgumentException, SIInvalidPeriodException
    {
    }

    /**
     *This method is used to deregister the listener to listen to monitor
     * the requests associated with the EIT table(actual ts).
     * @param requester The listener which will be notified of all monitoring events.
     */
   public void removeEventScheduleMonitoringListener(SIMonitoringListener requester, int originalnetworkID, int transportStreamID, int serviceID)
   throws SIIllegalArgumentException
    {
    }

}
