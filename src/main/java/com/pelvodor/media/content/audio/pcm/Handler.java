/*
 * Player for PCM sound. It uses a BasicClock, and that clock's own time base is the master. When
 * setSource gets an "audio.pcm" source, it creates an AudioController once, puts it under
 * BasicPlayer management and registers the player with the title context.
 * getServiceContentLocators picks the locator from the source's class: a BD source gives its own
 * BDLocator, a file source gives a fixed sound locator, and any other source gives null.
 */
package com.pelvodor.media.content.audio.pcm;

import com.pelvodor.media.AudioController;
import com.pelvodor.media.BasicClock;
import com.pelvodor.si.TitleContextImpl;
import com.sun.media.BasicPlayer;

import java.io.IOException;

import javax.media.Controller;
import javax.media.IncompatibleSourceException;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class Handler
	extends BasicPlayer
	implements ServiceMediaHandler
{
    public Handler()
    {
        setClock(new BasicClock());
    }

    protected boolean audioEnabled()
    {
        return true;
    }

    protected boolean videoEnabled()
    {
        return false;
    }

    protected TimeBase getMasterTimeBase()
    {
        return getClock().getTimeBase();
    }
    
    public void updateStats()
    {
    }

    public void setSource(DataSource datasource)
        throws IOException, IncompatibleSourceException
    {
    		super.setSource(datasource);
        // Other content types are accepted by the superclass but get no controller.
        if(datasource.getContentType().equals("audio.pcm"))
        	try{
        		// Only the first PCM source creates a controller; later calls keep the existing
        		// one and do not register again.
        		if(controller == null)
        		{
        			controller = new AudioController();
        			((AudioController)controller).setSource(datasource);
        			manageController(controller);
	            TitleContextImpl tci = (TitleContextImpl)TitleContextImpl.getInstance();
	            tci.addMediaHandler(this);
        		}
        	}catch(Exception ex){
        		// Any failure while setting up the controller becomes an
        		// IncompatibleSourceException that carries only the message.
        		throw new IncompatibleSourceException(ex.getMessage());
        	}

    }

    private Controller controller;
    public Locator[] getServiceContentLocators()
    {
	    	if(getSource() instanceof com.pelvodor.media.protocol.bd.DataSource)
	    	{
	    		BDLocator l = ((com.pelvodor.media.protocol.bd.DataSource)getSource()).getBDLocator();
	    		return new Locator[]{l};
	    	}else if(getSource() instanceof com.pelvodor.media.protocol.file.DataSource){
	    		BDLocator l;
			try {
				// A file source always maps to this fixed locator; a new object is built on each
				// call, and an invalid locator yields null.
				l = new BDLocator("BD://SOUND:FF");
				return new Locator[]{l};
			} catch (InvalidLocatorException e) {
				e.printStackTrace();
				return null;
			}		
	    	}else{
    			return null;
    		}    	
    }
}
