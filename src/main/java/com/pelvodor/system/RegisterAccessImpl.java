/*
 * Shares one instance for reading and writing the playback control engine's GPR and PSR registers,
 * and for passing status codes on to StatusListener objects. Register calls lock the instance.
 * Listener changes and dispatch lock a separate private object, so a dispatch never waits on a
 * register call. The engine is fetched once, in the constructor.
 */
package com.pelvodor.system;

import com.pelvodor.util.pce.PlaybackControlEngine;

import java.util.Vector;

import org.bluray.bdplus.StatusListener;

/**
 * Register access and status listener dispatch.
 */
public class RegisterAccessImpl {
	
	private    PlaybackControlEngine pce = null;
	private static RegisterAccessImpl     rai = null;
	private static Vector listenerList;
	private byte[] lock = new byte[0];
    
    private RegisterAccessImpl(){
    	InitPlaybackControlEngine();
    	listenerList = new Vector();
    }

    public static synchronized RegisterAccessImpl getInstance() {
        if (null == rai)
        	rai = new RegisterAccessImpl();
        return rai;
    }
    
    private void InitPlaybackControlEngine(){
    	pce = PlaybackControlEngine.getInstance();
    }
	/**
	 * Reads even when the engine is not open, unlike getGPR; -1 means only that the engine is
	 * missing.
	 */
	public synchronized int getBackupRegister(int index){
		int result = -1;
		if(pce!=null)
			result = (int)pce.getGPR(index);
		return result;
	}
	public synchronized int getGPR(int index){
		int result = -1;
		if(pce.isOpen()){
			result = (int)pce.getGPR(index);
		}
		return result;
	}
	/**
	 * The mask keeps the low 32 bits. A closed engine and a register whose bits are all ones both
	 * give 0.
	 */
	public synchronized int getPSR(int index){
		int result = -1;
		if(pce.isOpen())
			result =(int) (pce.getPSR(index)&0xffffffffL);
		if(result == -1)
			return 0;
		return result;
	}
	public synchronized void setGPR(int index, int value){
		if(pce.isOpen()){
			pce.setGPR(index, value);
		}
	}
	public synchronized void setPSR(int index, int value){
		if(pce.isOpen()){
		    pce.setPSR(index, value);
		}
	}
	public void addListener(StatusListener listener){
		synchronized(lock){
		    listenerList.add(listener);
		}
	}
	public void removeListener(StatusListener listener){
		synchronized(lock){
		    listenerList.remove(listener);
		}
	}
	public void receive(int statusCode, int statusInfo){
		synchronized(lock){
			if(null == rai)
	        	rai = new RegisterAccessImpl();
			// Only status code 102 is forwarded, and listeners get statusInfo in the order they
			// were added.
			if(102 == statusCode){
				if(listenerList.size()>0){
					for(int i =0; i<listenerList.size(); i++){
						StatusListener sl = (StatusListener)listenerList.get(i);
						sl.receive(statusInfo);
					}
				}
			}
		}
	}
	
}
