/*
 * Holds the target of a service transfer in one of two forms: a locator with carousel id, or an
 * NSAP address. The address constructor leaves the carousel id at -1 and the locator null; the
 * locator constructor leaves the address null.
 */
package org.dvb.dsmcc;

import org.davic.net.Locator;

public class ServiceXFRReference
{
	 Locator locator;
	 int carouselId = -1;
	 String path = "";
	 byte[] nsapAddress = null;
	 
	 public ServiceXFRReference(Locator loc, int carousel_id, String pname)
	 {
		 locator = loc;
		 carouselId = carousel_id;
		 path = pname;	 
	 }
	 
	 public ServiceXFRReference(byte[] nsapaddr, String pname)
	 {
		 nsapAddress = nsapaddr;
		 path = pname;
	 }
     
     public Locator getLocator()
     {
     	return locator;
     }
     
     public int getCarouselId()
     {
     	return carouselId;	
     }	 
     
     public String getPathName()
     {
     	return path;
     }
     
     public byte[] getNSAPAddress()
     {
     	return nsapAddress;
     }
}
