/*
 * Event tied to a DSMCC object that also carries the service transfer reference given at
 * construction, returned unchanged by getServiceXFR.
 */
package org.dvb.dsmcc;

public class ServiceXFRErrorEvent extends org.dvb.dsmcc.AsynchronousLoadingEvent
{
	ServiceXFRReference servicexfr;
	
	public ServiceXFRErrorEvent(DSMCCObject obj, ServiceXFRReference ref)
	{
		super(obj);
		servicexfr = ref;		
	}
	
	public java.lang.Object getSource()
	{
		return super.getSource();
	}
	public org.dvb.dsmcc.ServiceXFRReference getServiceXFR()
	{
	    return servicexfr;
	}
}
