/*
 * Exposes one shared Status object that forwards everything to the RegisterAccessImpl singleton.
 * get and set read and write register 104, send writes register 103, and listeners are handed
 * straight to RegisterAccessImpl.
 */
package org.bluray.bdplus;

import com.pelvodor.system.RegisterAccessImpl;

public class Status {

    private static Status status = null;
    private static byte lock[] = new byte[0];
    
    private static RegisterAccessImpl rAI = null;

    protected Status() {}
    
    public void addListener(StatusListener listener) {           
        rAI.addListener(listener);    
    }

    public int get(){  	
    	return rAI.getPSR(104);
    }
    
    /**
     * Both singletons are created lazily under the lock. Every instance method dereferences rAI,
     * which stays null until getInstance has run once.
     */
    public static Status getInstance() {
        synchronized(lock) {
            if (null == status)
                status = new Status();
            
            if (null == rAI)
                rAI = RegisterAccessImpl.getInstance();
        }

        return status;
    }
    
    public void removeListener(StatusListener listener) {
        rAI.removeListener(listener);
    }

    public void send(int data) { 
    	rAI.setPSR(103,data);
    }
    
    public void set(int data) { 
    	rAI.setPSR(104,data); 
    }
}
