package com.pelvodor.si.util;

import com.pelvodor.util.LinkedList;

import java.io.IOException;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.net.rc.ConnectionEstablishedEvent;
import org.dvb.net.rc.ConnectionListener;
import org.dvb.net.rc.ConnectionParameters;
import org.dvb.net.rc.ConnectionRCInterface;
import org.dvb.net.rc.ConnectionTerminatedEvent;
import org.dvb.net.rc.IncompleteTargetException;
import org.dvb.net.rc.PermissionDeniedException;
import org.dvb.net.rc.RCInterfaceManager;
import org.dvb.net.rc.RCInterfaceReleasedEvent;
import org.dvb.net.rc.RCInterfaceReservedEvent;

/**
 * Return-channel interface for a cable connection. It always reports itself as connected with no
 * setup time, and connect and disconnect only notify the registered listeners.
 */
public class CATVRCInterface extends ConnectionRCInterface implements
		ResourceProxy {
	ConnectionParameters parameters = null;
	ResourceClient currentClient = null;
	Object clientData = null;
	LinkedList listeners;

	public CATVRCInterface()
    {
		// CATV interface type
		setType(4);
		
		// Maximum data rate assumed for the CATV stream
		setDataRate(2048000);
		// Listeners are kept in the order they were added; connect and disconnect walk this list
		// by index, so they are notified in that order.
		listeners = new LinkedList();
	}

    public boolean isConnected()
    {
        // Always true, whether or not connect or disconnect has been called.
        return true;
    }
    
    public float getSetupTimeEstimate() {
		return 0.0f;
	}

    // ResourceProxy
    public void reserve(ResourceClient currentClient, Object clientData) throws PermissionDeniedException {
        // A second reserve replaces the previous client and its data without telling the earlier
        // client.
        this.currentClient = currentClient;
        this.clientData = clientData;
        RCInterfaceManager.getInstance().notifyListeners(new RCInterfaceReservedEvent(this));
    }
    
    public void release() {
        RCInterfaceManager.getInstance().notifyListeners(new RCInterfaceReleasedEvent(this));

        // After release, getClient returns null until the next reserve.
        currentClient = null;
        clientData = null;
    }
    

    public void connect() throws java.io.IOException, PermissionDeniedException
    {
        // Every listener receives this same event object.
        ConnectionEstablishedEvent e = new ConnectionEstablishedEvent( this );
        for(int i=0; i<listeners.size(); ++i)
            ((ConnectionListener)(listeners.get(i))).connectionChanged(e);
    }

    //   Once the connection has been terminated, the resource is still allocated 
    //  to the application that reserved the interface until this application call 
    //  the release method.
    public void disconnect() throws PermissionDeniedException
    {
        ConnectionTerminatedEvent e = new ConnectionTerminatedEvent( this );
        for(int i=0; i<listeners.size(); ++i)
            ((ConnectionListener)(listeners.get(i))).connectionChanged(e);
    }
    
    public ConnectionParameters getCurrentTarget() throws IncompleteTargetException
    {
        // Returns null until setTarget or setTargetToDefault has been called; this method never
        // throws IncompleteTargetException.
        return parameters;
    }

    public void setTarget(ConnectionParameters params) throws IncompleteTargetException, PermissionDeniedException
    {
        parameters = params;
    }
    public void setTargetToDefault() throws PermissionDeniedException {
        // The default target has all three connection parameters set to null.
        parameters = new ConnectionParameters(null, null, null);
    }
    
    public int getConnectedTime() {
        // This is the amount of time 
        // that the application has had this Connection for use.  So it's basically how long it's owned this resource.
        return 0;
    }
    

    // ResourceProxy
    public ResourceClient getClient() {
        return currentClient;
    }
    
    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }
    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }
}
