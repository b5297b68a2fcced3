/*
 * Abstract base for a CA module. It defines int codes for module types and entitlement states,
 * plus query, session, messaging and MMI methods that CA0Module and CA1Module override or
 * overload. In this class each method returns a fixed value (0, false or null) or does nothing.
 */
package org.davic.net.ca;

import com.pelvodor.microlog.Logger;

import org.davic.net.InvalidLocatorException;

public abstract class CAModule
{

/* ------------------------------------------------------------------------- */

/* ModuleTypes */ 
 	public final static int CA0 = 0;
 	/**
 	 * CA1 and PROPRIETARY (0xff, which is 255) complete the module-type codes that begin with CA0.
 	 * The 0 returned by getModuleType equals CA0.
 	 */
 	public final static int CA1 = 1;
 	public final static int PROPRIETARY = 0xff;

/* ------------------------------------------------------------------------- */

/* EntitlementStatus */
 	public final static int ENTITLEMENT_UNKNOWN = 0;
 	/**
 	 * These entitlement codes continue from ENTITLEMENT_UNKNOWN = 0, so the 0 returned by
 	 * queryEntitlement and buyEntitlement matches that code.
 	 */
 	public final static int ENTITLEMENT_AVAILABLE = 1;
 	public final static int ENTITLEMENT_NOT_AVAILABLE = 2;
 	public final static int MMI_DIALOGUE_REQUIRED = 3;

/*--------------------------------------------------------------------------*/


	public int queryEntitlement( org.davic.net.Locator loc )
		throws CAException, InvalidLocatorException
	{
		Logger.todo("CAModule.queryEntitlement");
		return(0);
	}

	public int buyEntitlement( org.davic.net.Locator loc)
		throws CAException
	{
		return(0);
	}

	public String[] listEntitlements()
	throws CAException
	{
		Logger.todo("listEntitlements");
		return(null);
	}

	public boolean isConnectable(
	org.davic.mpeg.TransportStream t)
		throws CAException
	{
		Logger.todo("CAModule.isConnectable");
		return(false);
	}

	public int getSlotNumber()
		throws CAException
	{
		return(0);
	}

	public boolean isDescramblable(
	org.davic.mpeg.Service s)
		throws CAException
	{
		return(false);
        }

	/**
	 * An array overload, picked at compile time by argument type rather than the Service overload.
	 */
	public boolean isDescramblable(
	org.davic.mpeg.ElementaryStream[] s)
		throws CAException
	{
		return(false);
	}

	public int[] getCASystemIDs()
		throws CAException
	{
		return(null);
	}

	public int getModuleType()
		throws CAException
	{
		return(0);
	}

	/**
	 * CA1Module overrides this; CA0Module instead adds an overload that also takes ca_system_ids.
	 */
	public int openMessageSession(
	MessageListener listener)
	throws CAException
	{
		return(0);
	}

    public void closeMessageSession(
	int id)
	throws CAException
	{
	}

	/**
	 * The CA0Message and CA1Message versions in subclasses are overloads, not overrides, so a call
	 * made through a CAModule reference always binds here.
	 */
	public void sendToModule(
	int sessionId,
	CAMessage message)
	throws CAException
	{
	}

 	public String getApplicationTitle()
	throws ModuleUnavailableException
	{
		return(null);
	}

	public void enterApplication()
	throws ModuleUnavailableException
	{
	}

	public void closeMMI()
	throws ModuleUnavailableException
	{
	}

}
