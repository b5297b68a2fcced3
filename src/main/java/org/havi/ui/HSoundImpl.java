/*
 * Plays one sound through a JMF Player opened from a Blu-ray locator, and replays it while looping
 * is on. The public load methods build a MediaLocator from a path or URL; the private load then
 * replaces any earlier player with a new prefetched one and registers this object as its listener.
 * play, loop and stop drive that player, and controllerUpdate receives its events, so endOfMedia
 * runs on the player's event thread. The loop flag is shared between the caller's thread and that
 * event thread, so stop and endOfMedia change it under this object's lock.
 */
package org.havi.ui;

import com.pelvodor.application.AppContext;

import java.io.IOException;
import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;
import org.davic.net.InvalidLocatorException;

public class HSoundImpl implements ControllerListener{

	Player player = null;
	MediaLocator locator;
	boolean realized = false;
	boolean playing = false;	
	boolean loop = false; 
	final String TEMP_SOUND = "temp_hsound.mp2";
	
	public HSoundImpl(){
	}	
	
	public void load(String pathName) throws IOException, SecurityException{
		dispose();
		try{			
			if(pathName.startsWith("./"))
			{
				String tempPath = pathName.substring(1);
				
				AppContext appContext = AppContext.getAppContext();
				if(appContext!=null)
				{
					String strBasePath = appContext.getBaseDirectory();
					strBasePath = "bd://JAR:"+strBasePath+tempPath;
					locator = new MediaLocator( new BDLocator(strBasePath) );
				}				
			}
			else
			{
				// A name ending in .bdmv, such as "x.bdmv", gets a slash between the base
				// directory and the name; any other path is used unchanged as the locator string.
				if(pathName.endsWith(".bdmv"))
				{
					AppContext appContext = AppContext.getAppContext();
					if(appContext!=null)
					{
						String strBasePath = appContext.getBaseDirectory();
						String bdPath = null;
						if(pathName.startsWith("./"))
						{
							bdPath = pathName.substring(1);
							bdPath = "bd://JAR:"+strBasePath+bdPath;
						}
						else
						{
							bdPath = "bd://JAR:"+strBasePath+"/"+pathName;
						}
						locator = new MediaLocator( new BDLocator(bdPath) );
					}				
				}
				else
				{
					locator = new MediaLocator( new BDLocator(pathName) );
				}
			}
		}catch(Exception e){
			// A locator error is reported to the caller.
			e.printStackTrace();
			throw new IOException(e.getMessage());
			
		}	
		load();
	}
	
	public void load(URL url) throws IOException, SecurityException{
		try {
			locator = new MediaLocator( new BDLocator(url.toExternalForm()));
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
		load();
	}

	private void load() throws IOException{			
		// The listener is removed before the player is closed so that events from the old player
		// cannot reach endOfMedia, which acts on the field holding the new player.
		if(player != null){
			player.removeControllerListener(this);
			player.close();
			player = null;
		}
		try {
			player = Manager.createPlayer(locator);
			player.addControllerListener(this);
		} catch (Exception e) {			
			// If the player cannot be created, the failure is reported to the caller.
			throw new IOException(e.getMessage());
		}		
		// A prefetch failure is swallowed, so load succeeds as soon as the player exists.
		try {
			player.prefetch();
		} catch (Exception e) {
		}	
	}
	
	public void set(byte[] bytes){
		// clean up 
		stop();
		saveBytes(bytes);
	}
	
	public void play(){
		if(player != null) {
			
			player.start();
			playing = true;
			loop = false;
		}
	}
	
	public void stop(){		
		// An end of media still on its way must not start the sound again.
		synchronized(this){
			loop = false;
		}
		if(player != null){
			player.stop();
			playing = false;
		}
	}
	
	public void loop(){
		// play() clears the flag, so it is set after it.
		play();
		loop = true;
	}
	
	public void dispose(){
		stop();
	}
	
	/**
	 * The media time is reset to zero before loop() so that the replay starts from the beginning.
	 * loop() clears the flag and then sets it again, so replays continue until stop clears it.
	 */
	private void endOfMedia(){		
		player.stop();
		synchronized(this){
			if(loop == true){
				player.setMediaTime(new Time(0L));
				loop();
			}
		}
	}
	
	private void printState(Player p){
		switch(p.getState()){
		default:
			return;
		}
	}
	
	public void controllerUpdate(ControllerEvent event){
		if(event instanceof EndOfMediaEvent){
			endOfMedia();
		}
		if(event instanceof RealizeCompleteEvent){
			realized = true;
		}
	}
	
	public boolean saveBytes(byte[] buf){
		return false;
	}
	
	
}
