/*
 * Supplies a single SIDatabase instance bound to the first network interface. Every retrieval
 * method returns null and every monitoring listener method has an empty body, so callers get no
 * request handle and no callbacks from this database.
 */
package com.pelvodor.si;

import org.davic.net.tuning.NetworkInterface;
import org.davic.net.tuning.NetworkInterfaceManager;
import org.dvb.si.SIDatabase;
import org.dvb.si.SIIllegalArgumentException;
import org.dvb.si.SIInvalidPeriodException;
import org.dvb.si.SIMonitoringListener;
import org.dvb.si.SIRequest;

public class SIDatabaseImpl extends SIDatabase {
    /**
     * Runs as a field initializer, so each construction asks NetworkInterfaceManager for its
     * interfaces and keeps index 0; an empty array would throw during construction.
     */
    NetworkInterface networkInterface = (NetworkInterfaceManager.getInstance()
                                                .getNetworkInterfaces())[0];


    /**
     * Protected, so instances come from getSIDatabaseImpl or from subclasses.
     */
    protected SIDatabaseImpl(){ 
    }

    /**
     * Public and static, so any code can read or replace the shared array.
     */
    public static SIDatabaseImpl [] databases;

    /**
     * Creates the one-element array on the first call and returns that same array afterwards.
     */
    public static SIDatabaseImpl [] getSIDatabaseImpl(){
        if (databases == null) {
            databases = new SIDatabaseImpl[1];
            databases[0] = new SIDatabaseImpl();
        }
        return databases;
    }

    /**
     * Returns the interface chosen when this instance was constructed.
     */
    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    /**
     * Returns null for any arguments, including a null listener or requestor; no
     * SIIllegalArgumentException is thrown and the listener is not called.
     */
    public SIRequest retrieveSIBouquets( 	short transportProtocolID,
                                             java.lang.Object requestor, 
                                             org.dvb.si.SIRetrievalListener listener,
                                             int timeout,
                                             short[] transportStreamID )
            throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null; originalNetworkID and the other arguments are not examined.
     */
    public SIRequest retrieveActualSINetwork( 	short transportProtocolID,
                                                 java.lang.Object requestor, 
                                                 org.dvb.si.SIRetrievalListener listener, 
                                                 short[] originalNetworkID ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null without using the timeout or the network IDs.
     */
    public SIRequest retrieveSINetworks( 	short transportProtocolID,
                                             java.lang.Object requestor, 
                                             org.dvb.si.SIRetrievalListener listener, 
                                             int timeout,
                                             short[] originalNetworkID)
            throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null; no transport stream lookup happens.
     */
    public SIRequest retrieveActualSITransportStream( short transportProtocolID,
                                                      java.lang.Object requestor, 
                                                      org.dvb.si.SIRetrievalListener listener, 
                                                      short[] originalNetworkID )  throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null for every call.
     */
    public SIRequest retrieveActualSIServices( 	short transportProtocolID,
                                                java.lang.Object requestor, 
                                                org.dvb.si.SIRetrievalListener listener, 
                                                short[] originalNetworkID ) 	 throws SIIllegalArgumentException{
        return null;
    }
    
    /**
     * Returns null; transport_stream_id and original_network_id are ignored.
     */
    public SIRequest retrieveSIServices( 	short transportProtocolID,
                                             java.lang.Object requestor, 
                                             org.dvb.si.SIRetrievalListener listener, 
                                             int transport_stream_id,
                                             int original_network_id,
                                             int timeout,
                                             short[] originalNetworkID )
            throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null; the DvbLocator is not read, so a null locator is accepted.
     */
    public SIRequest retrieveSIService( 	short transportProtocolID,
                                            java.lang.Object requestor, 
                                            org.dvb.si.SIRetrievalListener listener, 
                                            org.davic.net.dvb.DvbLocator locator, 
                                            short[] originalNetworkID )  throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null without any PMT retrieval.
     */
    public SIRequest retrievePMTServices( 	short transportProtocolID,
                                              java.lang.Object requestor, 
                                              org.dvb.si.SIRetrievalListener listener, 
                                              int timeout, short[] originalNetworkID ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null; the locator is ignored.
     */
    public SIRequest retrievePMTService( 	short transportProtocolID,
                                             java.lang.Object requestor, 
                                             org.dvb.si.SIRetrievalListener listener, 
                                             org.davic.net.dvb.DvbLocator locator, 
                                             short[] originalNetworkID )  throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null; this overload takes transport stream and network IDs.
     */
    public SIRequest retrievePMTElementaryStreams( 	short transportProtocolID,
                                                    java.lang.Object requestor, 
                                                    org.dvb.si.SIRetrievalListener listener, 
                                                    int transport_stream_id,
                                                    int original_network_id,
                                                    short[] originalNetworkID ) throws SIIllegalArgumentException{
        return null;
    }

  /**
   * This overload declares no SIIllegalArgumentException, unlike its siblings, and also returns
   * null.
   */
  public SIRequest retrievePMTElementaryStreams( 
      short transportProtocolID,
      java.lang.Object requestor, 
      org.dvb.si.SIRetrievalListener listener, 
      short[] originalNetworkID ) {
    return null;
  }
    
    /**
     * Locator-based overload; returns null.
     */
    public SIRequest retrievePMTElementaryStreams( 	short transportProtocolID,
                                                       java.lang.Object requestor, 
                                                       org.dvb.si.SIRetrievalListener listener, 
                                                       org.davic.net.dvb.DvbLocator locator,
                                                       short[] originalNetworkID ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null, so no time is obtained from the TDT request.
     */
    public SIRequest retrieveSITimeFromTDT( 	short transportProtocolID,
                                               java.lang.Object requestor, 
                                               org.dvb.si.SIRetrievalListener listener ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null for the TOT request as well.
     */
    public SIRequest retrieveSITimeFromTOT( 	short transportProtocolID,
                                               java.lang.Object requestor, 
                                               org.dvb.si.SIRetrievalListener listener, 
                                               short[] transportStreamID ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Returns null.
     */
    public SIRequest retrieveSITransportStreamDescription( 	short transportProtocolID,
                                                          java.lang.Object requestor, 
                                                          org.dvb.si.SIRetrievalListener listener, 
                                                          short[] transportStreamID ) throws SIIllegalArgumentException{
        return null;
    }

    /**
     * Empty body: the listener is not stored, so it gets no events and a later remove has nothing
     * to undo.
     */
    public void addNetworkMonitoringListener( 	SIMonitoringListener listener, int originalNetworkID) throws SIIllegalArgumentException{
    }

    /**
     * Empty body; accepts any listener, including one never added.
     */
    public void removeNetworkMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID )
            throws SIIllegalArgumentException{
    }

    /**
     * Empty body; bouquetID is not checked.
     */
    public void addBouquetMonitoringListener( SIMonitoringListener listener, 
            int bouquetID )
            throws SIIllegalArgumentException{
    }

    public void removeBouquetMonitoringListener( SIMonitoringListener listener, 
            int bouquetID )
            throws SIIllegalArgumentException{
    }

    /**
     * Empty body; nothing is registered.
     */
    public void addServiceMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID ) 
            throws SIIllegalArgumentException{
    }

    /**
     * Empty body; nothing is removed.
     */
    public void removeServiceMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }

    /**
     * Empty body; no PMT monitoring starts.
     */
    public void addPMTServiceMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }
    
    public void removePMTServiceMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }

    /**
     * Empty body; no present/following monitoring starts.
     */
    public void addEventPresentFollowingMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }    

    public void removeEventPresentFollowingMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }    

    /**
     * Empty body; the start and end dates are not compared, so SIInvalidPeriodException is not
     * thrown.
     */
    public void addEventScheduleMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber, 
            java.util.Date startTime, java.util.Date endTime)
            throws SIIllegalArgumentException, SIInvalidPeriodException{
    }

    public void removeEventScheduleMonitoringListener( SIMonitoringListener listener, 
            int originalNetworkID, 
            int transportStreamID, 
            int serviceNumber )
            throws SIIllegalArgumentException{
    }

}
