/*
 * Supplies title contexts to the service selection API, backed by one TitleContextImpl instance
 * fetched at construction. When a security manager is installed, listing and creating both check
 * ServiceContextPermission. A denied listing returns an empty array, while a denied creation lets
 * the SecurityException propagate. Creation allocates nothing: it returns the same shared context,
 * first resetting its state when the module reports TCK mode.
 */
package com.pelvodor.si;

import com.pelvodor.bdjm.BDJModule;

import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;
import javax.tv.xlet.XletContext;

import org.bluray.ti.selection.TitleContext;

public class TitleContextFactoryImpl extends ServiceContextFactory
	implements ServiceContextListener {

	private TitleContext contexts[] = new TitleContext[1];

	public TitleContextFactoryImpl() {
		contexts[0] = TitleContextImpl.getInstance();
	}
	
	public javax.tv.service.selection.ServiceContext getServiceContext(XletContext context)
			throws SecurityException, javax.tv.service.selection.ServiceContextException 
	{
		// Without an xlet context the shared instance is returned; otherwise the context is read
		// from the xlet property, and a missing one becomes ServiceContextException.
		if(context == null)
			return TitleContextImpl.getInstance();
		
		
		TitleContext ret = (TitleContext)context.getXletProperty("javax.tv.xlet.service_context");

		if( ret == null )
			throw new ServiceContextException("TitleContext not found");

		return ret;
	}

	public ServiceContext[] getServiceContexts() {
		
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
            try {
            	sm.checkPermission(new ServiceContextPermission("access", "own"));
            } catch (java.lang.SecurityException e) {
            	return new javax.tv.service.selection.ServiceContext[0];
            }
		}
		
		// This returns the field's array itself, whose single slot holds the shared context.
		return contexts;
	}

	public javax.tv.service.selection.ServiceContext createServiceContext()
			throws InsufficientResourcesException,
			java.lang.SecurityException
	{

		SecurityManager sm = System.getSecurityManager();
		
		if (sm != null) {
			sm.checkPermission(new ServiceContextPermission("create", "own"));
        }

		
        int testMode = BDJModule.getInstance().isRunTCK();//reset the context when running TCK tests
        if( testMode > 0 )
        	((TitleContextImpl)contexts[0]).resetState();
        
		return contexts[0];
	}

	public void receiveServiceContextEvent(ServiceContextEvent event) {
	}
}
