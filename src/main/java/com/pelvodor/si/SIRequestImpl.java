package com.pelvodor.si;

import javax.tv.locator.Locator;
import javax.tv.service.SIElement;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;

import org.bluray.net.BDLocator;

/**
 * An instance of the SIRequestImpl class provides a mechanism for 
 * requesting other platform service information.
 */
public class SIRequestImpl implements SIRequest {
	/**
	 * Time in milliseconds after which a request is considered expired.
	 */
	public static long REQUEST_DURATION = 2000;

	/**The time when the request is created.*/
	long requestTime = System.currentTimeMillis();
	/**The object that is the client of this SIRequest*/
	SIRequestor requestor = null;
	/**The locator of the requested data.*/
	Locator locator = null;
	/**user data*/
	Object [] userData = null;
	/**request type*/
	int requestType = REQUEST_UNKNOWN;
	
	/** Unknown request type. */
	public final static int REQUEST_UNKNOWN = -1;
	/** Request if of class <code>ServiceDetails</code> type.*/
	public final static int REQUEST_SERVICE_DETAIL = 0;
	/** Request is of class <code>SIElement</code>.*/
	public final static int REQUEST_SIELEMENT = 1;
	/** Request is of class <code>ServiceComponent</code> */
	public final static int REQUEST_SERVICE_COMPONENT = 2;
	/** Request is of class <code>ServiceDescription</code> */
	public final static int REQUEST_SERVICE_DESCRIPTION = 3;
	
	
	/**
	 * Constructs an SIRequestImpl instance and registers it with the
	 * <code>SIManager</code>.
	 * 
	 * When the request completes normally, the 
	 *<code>javax.tv.service.SIRequestor.
	 *notifySuccess(javax.tv.service.SIRetrievable[] retrieved)
	 *</code> method is called. When a failure occurs, the 
	 *<code>notifyFailure(SIRequestFailureType reason)</code> method is called.
	 * 
	 * @param requestor
	 *             The object that is the client of this SIRequest
	 * @param locator
	 *            <code>Locator</code> for requested <code>SIElement</code>
	 *            instances.
	 * @param requestType
	 *             Type of request
	 */
	SIRequestImpl(SIRequestor requestor, Locator locator, int requestType) {
		// User data stays null, so getUserData returns null for every index.
		this(requestor, locator, (Object [])null, requestType);
	}
	
	SIRequestImpl(SIRequestor requestor, Locator locator, Object two, int requestType) {
		this(requestor, locator, new Object [] {two}, requestType);
	}
	
	SIRequestImpl(SIRequestor requestor, Locator locator, Object one, Object two, int requestType) {
		this(requestor, locator, new Object [] {one, two}, requestType);
	}
	
	SIRequestImpl(SIRequestor requestor, Locator locator, Object [] userData, int requestType) {

		// The cast assumes SIManager.createInstance() returns an SIManagerImpl; any other
		// implementation throws ClassCastException here.
		SIManagerImpl im = (SIManagerImpl)SIManager.createInstance();
		
		this.requestor = requestor;

		this.requestType = requestType;
		

		// If the locator cannot be transformed, the locator field stays null and the type becomes
		// REQUEST_UNKNOWN, but the request is still registered below.
		try {
			this.locator = im.transformLocator(locator);
		} catch (Exception e) {
			this.requestType = REQUEST_UNKNOWN;
		}
		this.userData = userData;
		// Registration is the last step, so the manager receives the request with every field
		// already assigned.
		im.makeRequest(this);//add this request to request list.
	}

	int getRequestType() {
		return requestType;
	}
	/**
	 * Gets the locator for this request.
	 * 
	 * @return The <code>Locator</code> specified for this request.
	 */
	public Locator getLocator() {
		return locator;
	}

	/**
	 * Out-of-range indexes and absent user data give null instead of an exception; the two-object
	 * constructor fills indexes 0 and 1 only.
	 */
	public Object getUserData(int index) {
		if(userData == null || index < 0 || index >= userData.length)
			return null;
		else
			return userData[index];
	}
	
	
	/**
	 * The limit is read on every call, so changing the static REQUEST_DURATION affects existing
	 * requests too. Created at t: at t+2000 it is not expired, at t+2001 it is.
	 */
	public boolean isExpired() {
		long timeConsumed = System.currentTimeMillis() - requestTime;
		
		if(timeConsumed > REQUEST_DURATION)
			return true;
		else 
			return false;
	}
	

	/**
	 * Notify the client specified in the constructor that the request
	 * was successful. 
	 * 
	 * @param result the retrieved objects.
	 */
	public void notifySuccess(SIRetrievable[] result) {
		requestor.notifySuccess(result);
		
		return;
	}

	/**
	 * Notify the client specified in the constructor that the request
	 * was not successful. 
	 * 
	 * @param reason The reason the request failed.
	 */
	public void notifyFailure(SIRequestFailureType reason) {
		requestor.notifyFailure(reason);
		
		return;
	}

	/**
	 * Cancels the request.
	 * 
	 * @return true if request has been canceled.
	 */
	
	public boolean cancel() {
		// The result comes from the manager's own cancel handling of this request.
		SIManagerImpl im = (SIManagerImpl)SIManager.createInstance();
		
		return im.cancel(this);
	}

	/**
	 * Compares the locator of <code>SIel</code> to the locator for the
	 * requested object.
	 *  
	 * @param SIel element to be compared.
	 * 
	 * @return true if parameter <code>SIel</code> addresses the same locator 
	 *         as the request.
	 */
	public boolean equals(SIElement SIel)
	{		

		// Compares against the transformed locator stored by the constructor, not the one the
		// caller passed in.
		return locator.equals(SIel.getLocator());
	}

	/**
	 * Locator equality alone is not enough here,
	 * so the BD locator fields are compared individually.
	 * 
	 * @param SIel to be compared. 
	 * @return true if parameter SIel has the same disc, title and playlist
	 *         and the request's playitem id is none.
	 */
	public boolean plequals(SIElement SIel)
	{
		// Matches a whole playlist: disc, title and playlist must agree, the element's playitem id
		// is ignored, and this request's playitem id must be -1. Two null disc ids count as equal.
		BDLocator bdloc;
		BDLocator bdlocel;
		Locator loc;

		if (locator instanceof BDLocator) {

			bdloc = (BDLocator)locator;

			loc = SIel.getLocator();

			if (loc instanceof BDLocator) {

				bdlocel = (BDLocator)loc;

				if ((bdloc.getDiscId() == null ? bdlocel.getDiscId() == null
							: bdloc.getDiscId().equals(bdlocel.getDiscId())) &&
						bdloc.getTitleNumber() == bdlocel.getTitleNumber()&&
						bdloc.getPlayListId() == bdlocel.getPlayListId() &&
						bdloc.getPlayItemId() == -1 ) {
					return true;
				} else {
					return false;
				}

			}

			else {
				return false;
			}
		}

		else {
			return false;
		}	
	}

	/**
	 * Locator equality alone is not enough here,
	 * so the BD locator fields are compared individually.
	 * 
	 * @param SIel to be compared. 
	 * 
	 * @return true if parameter SIel has the same disc, title, playlist
	 *         and playitem id as the request.
	 */
	public boolean piequals(SIElement SIel)
	{
		// Matches one playitem: all four fields must be equal, including the playitem id.
		BDLocator bdloc;
		BDLocator bdlocel;
		Locator loc;

		if (locator instanceof BDLocator) {

			bdloc = (BDLocator)locator;

			loc = SIel.getLocator();

			if (loc instanceof BDLocator) {

				bdlocel = (BDLocator)loc;

				if ((bdloc.getDiscId() == null ? bdlocel.getDiscId() == null
							: bdloc.getDiscId().equals(bdlocel.getDiscId())) &&
						bdloc.getTitleNumber() == bdlocel.getTitleNumber()&&
						bdloc.getPlayListId() == bdlocel.getPlayListId() &&
						bdloc.getPlayItemId() == bdlocel.getPlayItemId()) {
					return true;
				} else {
					return false;
				}

			}

			else {
				return false;
			}
		}

		else {
			return false;
		}
	}


}
