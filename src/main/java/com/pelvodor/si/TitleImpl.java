package com.pelvodor.si;

import java.util.Date;
import java.util.Vector;

import javax.tv.locator.Locator;
import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.ServiceMinorNumber;
import javax.tv.service.ServiceNumber;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;
import javax.tv.service.navigation.DeliverySystemType;
import javax.tv.service.navigation.ServiceComponentChangeListener;
import javax.tv.service.navigation.ServiceDetails;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleInformationType;
import org.bluray.ti.TitleType;

/**
 * This class represents a title;The TitleImpl always implements the
 * Service.
 * 
 * 
 * 
 */
public class TitleImpl implements Title, SIElement, ServiceDetails,
        ServiceMinorNumber, ServiceNumber {
    /**
     * The constructors require this to be non-null. getName and getServiceNumber dereference it.
     */
    private BDLocator locator;

    /**
     * May be null. getPlayLists replaces null with an empty array on its first call.
     */
    private PlayList[] accessiblePlaylists;

    private PlayList autoPlaylist;

    private Date updateTime;

    /**
     * This class only adds to and removes from this list.
     */
    private Vector listeners;

    /**
     * Every constructor overwrites this default, even with null.
     */
    private ServiceType titleType = TitleType.UNKNOWN;

    /**
     * Constructor
     * 
     * @param locator
     *            the locator to indicate the Service.
     * @param titleType
     *            the title type of the service.
     * @exception NullPointerException
     *                if the locator is null.
     * 
     *                By default, the current Date will be set as updateTime
     *                value.
     * 
     */
    public TitleImpl(BDLocator locator, ServiceType titleType) {

        updateTime = new Date();
        listeners = new Vector();

        if (locator == null)
            throw new NullPointerException();

        this.locator = locator;
        this.titleType = titleType;
    }

    /**
     * Constructor, assign the accessible playlist array to the Title instance.
     * 
     * @param locator
     *            the locator to indicate the Service.
     * @param titleType
     *            the title type of the service.
     * @param accessiblePlaylists
     *            an array of PlayList objects indicating the accessible
     *            playlists of the Title.
     * @exception NullPointerException
     *                if the locator is null.
     * 
     *                By default, the current Date will be set as updateTime
     *                value.
     * 
     */
    public TitleImpl(BDLocator locator, ServiceType titleType,
            PlayList[] accessiblePlaylists) {

        updateTime = new Date();
        listeners = new Vector();

        if (locator == null)
            throw new NullPointerException();

        this.locator = locator;
        this.titleType = titleType;
        // The caller's array is kept by reference, so later changes to it show up in getPlayLists
        // and isContained.
        this.accessiblePlaylists = accessiblePlaylists;
    }

    /**
     * Constructor, assign the accessible playlist array and auto play list of
     * the title to the Title instance.
     * 
     * @param locator
     *            the locator to indicate the Service.
     * @param titleType
     *            the title type of the service.
     * @param accessiblePlaylists
     *            an array of PlayList objects indicating the accessible
     *            playlists of the Title.
     * @param autoPlaylist
     *            the playlist object indicating the auto playlist of the title.
     *            If the title does not have an auto play list, the parameter
     *            autoPlaylist can be "null".
     * @exception NullPointerException
     *                if the locator is null.
     * 
     *                By default, the current Date will be set as updateTime
     *                value.
     * 
     */
    public TitleImpl(BDLocator locator, ServiceType titleType,
            PlayList[] accessiblePlaylists, PlayList autoPlaylist) {
        updateTime = new Date();
        listeners = new Vector();
        if (locator == null)
            throw new NullPointerException();

        this.locator = locator;
        this.titleType = titleType;
        this.accessiblePlaylists = accessiblePlaylists;
        this.autoPlaylist = autoPlaylist;
    }

    /**
     * Retrieves the minor number associated with the Service.
     * 
     * @return the minor number associated with the Service;
     */
    public int getMinorNumber() {
        // Always 0.
        return 0;
    }

    /**
     * Retrieves the service number associated withe the Service.
     * 
     * @return the Service number associated withe the Service;
     */
    public int getServiceNumber() {
        // The title number of the locator. A locator with title number 3 gives 3.
        return this.locator.getTitleNumber();

    }

    /**
     * Retrieves an array object of the accessible PlayList
     * 
     * @return the onject array of accessible Play List;
     */
    public PlayList[] getPlayLists() {

        // The same internal array is returned on every call, so writes into it change this title.
        if (accessiblePlaylists == null)
            accessiblePlaylists = new PlayList[0];
        return accessiblePlaylists;
    }

    /**
     * checking system has the auto play list or not
     * 
     * @return the true if with auto play list; otherwire, false.
     */
    public boolean hasAutoPlayList() {
        return (autoPlaylist != null);
    }

    /**
     * Retrieves the details of this service asynchronously.
     * 
     * @param sourceID
     *            the SIRequestor to receive notifications about the completed
     *            or outstanding SI requests.
     * @return the SIRequest represents the state of this in-progress retrieval
     *         operation.
     */
    public SIRequest retrieveDetails(SIRequestor sourceID) {

        if (sourceID == null)
            throw new NullPointerException();

        // Request kinds differ only by the last argument: details use 0, components 2, description
        // 3.
        return new SIRequestImpl(sourceID, this.locator, 0);
    }

    /**
     * Retrieves the name of the Service, built from the title number of its
     * locator.
     * 
     * @return the title name string.
     */
    public String getName() {
        // A locator with title number 3 gives "Title 3". getLongName returns the same string.
        return "Title " + this.locator.getTitleNumber();
    }

    /**
     * check if the Service has multiple instances.
     * 
     * @return whether or not the Service has multiple instances;
     */
    public boolean hasMultipleInstances() {
        return false;
    }

    /**
     * Retrieves the type of the Service.
     * 
     * @return the type of the service.
     */
    public ServiceType getServiceType() {
        return titleType;
    }

    /**
     * Retrieves the locator for this Service
     * 
     * @return the bluray locator.
     */
    public Locator getLocator() {
        return (Locator) this.locator;
    }

    /**
     * Retrieves the service information type of this service.
     * 
     * @return the service information type of this service.
     */
    public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }

    /**
     * Retrieves the date and time when the Service was last updated.
     * 
     * @return the date of the last update;
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Checking whether the play list is in this service or not.
     * 
     * @param pli
     *            the play list.
     * @return true if current title contain the play list, otherwise false.
     * 
     */
    public boolean isContained(PlayList pli) {
        if (accessiblePlaylists == null)
            return false;
        /*---------- use playlistId to compare ----*/
        for (int i = 0; i < accessiblePlaylists.length; i++) {
            // Matches by playlist id, not identity. An empty array returns false without touching
            // pli, and a null pli throws NullPointerException only when the array has elements.
            if (accessiblePlaylists[i].getId() == pli.getId())
                return true;
        }

        return false;
    }

    /*---------------------ServiceDetails----------------------*/

    /**
     * Retrieves the list of service components of this service
     * asynchronously.
     * 
     * @param sourceID -
     *            A reference to the SIRequestor Object that will be notified
     *            when the services components are found or an Error occurs.
     * @returns an SIRequest object that is used to track the progress of the
     *          request after the method returns.
     * 
     */
    public SIRequest retrieveComponents(SIRequestor sourceID) {
        if (sourceID == null)
            throw new NullPointerException();

        return new SIRequestImpl(sourceID, this.locator, 2);
    }

    /**
     * Obtains the ServiceDescription information of this service
     * asynchronously.
     * 
     * @param sourceID -
     *            A reference to the SIRequestor Object that will be notified
     *            when the service is found or an Error occurs.
     * @returns an SIRequest object that is used to track the progress of the
     *          request after the method returns.
     */
    public SIRequest retrieveServiceDescription(SIRequestor sourceID) {
        if (sourceID == null)
            throw new NullPointerException();

        // This request carries no locator, unlike the other two.
        return new SIRequestImpl(sourceID, null, 3);
    }

    /**
     * Retrieves the ProgramSchedule for this service.
     * 
     * @returns null, the schedule is not available.
     */
    public ProgramSchedule getProgramSchedule() {
        // Unsupported
        return null;
    }

    /**
     * Retrieves the long name of the service.
     * 
     * @returns the long service name, the same as the name.
     */
    public String getLongName() {
        return getName();
    }

    /**
     * Returns this Service
     */
    public Service getService() {

        return this;
    }

    /**
     * Adds a ServiceComponentChangeListener to the list of listeners for this
     * service.
     * 
     * @param listener -
     *            the ServiceComponentChangeListener object to be added.
     * @exception -
     *                NullPointerException: listener is null.
     */
    public void addServiceComponentChangeListener(
            ServiceComponentChangeListener listener) {
        if (listener == null)
            throw new NullPointerException();
        // Duplicates are allowed. Each remove call takes out one occurrence.
        listeners.add(listener);
    }

    /**
     * Removes the ServiceComponentChangeListener from the list of listeners for
     * this service
     * 
     * @param listener -
     *            the ServiceComponentChangeListener object to be removed.
     * @exception -
     *                NullPointerException: listener is null.<br>
     */
    public void removeServiceComponentChangeListener(
            ServiceComponentChangeListener listener) {
        if (listener == null)
            throw new NullPointerException();
        listeners.remove(listener);
    }

    /**
     * @see javax.tv.service.navigation.ServiceDetails#getDeliverySystemType()
     */
    public DeliverySystemType getDeliverySystemType() {
        return org.bluray.ti.DeliverySystemType.BD_ROM;
    }

    /**
     * @see javax.tv.service.navigation.ServiceDetails#getCASystemIDs()
     */
    public int[] getCASystemIDs() {

        // A new empty array on each call.
        return new int[0];
    }

    /**
     * @see javax.tv.service.navigation.ServiceDetails#isFree()
     */
    public boolean isFree() {
        return false;
    }

    /**
     * set the title locator.
     * 
     * @param locator
     */
    protected void setLocator(BDLocator locator) {
        // Unlike the constructors, this accepts null. getName and getServiceNumber would then
        // throw NullPointerException.
        this.locator = locator;
    }

}
