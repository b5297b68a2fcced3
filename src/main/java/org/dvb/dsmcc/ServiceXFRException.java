/*
 * Exception carrying a transfer reference built from either a locator with carousel id or an NSAP
 * address, each with a path name.
 */
package org.dvb.dsmcc;

import org.davic.net.Locator;

public class ServiceXFRException extends org.dvb.dsmcc.DSMCCException
{
    ServiceXFRReference ref;
		
	public ServiceXFRException(Locator loc, int carousel_id, String pname)
	{
	    ref = new ServiceXFRReference(loc, carousel_id, pname);
	}
	
	public ServiceXFRException(byte[] nsapaddr, String pname)
	{
		ref = new ServiceXFRReference(nsapaddr, pname);
	}	
	
	public ServiceXFRReference getServiceXFR()
	{
		return ref;
	}
}
