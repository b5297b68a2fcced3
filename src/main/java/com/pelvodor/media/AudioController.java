/*
 * Plays an interactive sound through the playback engine as a JMF controller. doRealize obtains an
 * engine handle, psd, and hands it either all the PCM bytes read from the source or the source's
 * sound info. doStart registers for engine messages and plays, an end-of-sound message for this
 * handle stops the clock and posts EndOfMediaEvent, doStop stops the sound and unregisters, and
 * doClose destroys the handle. The mute, level, dB and balance methods forward to the engine and
 * return false or 0 while psd is 0.
 */
package com.pelvodor.media;

import com.pelvodor.media.controls.IAGainControlImpl;
import com.pelvodor.media.controls.IAPanningControlImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.sun.media.BasicController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.media.Control;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.NotPrefetchedError;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullSourceStream;

import org.bluray.media.PanningControl;

public class AudioController   extends BasicController 
											  implements PCEMessageListener {

    private PlaybackControlEngine playbackEngine = PlaybackControlEngine.getInstance();

	private DataSource source;
    private byte buffer[];
	/**
	 * Engine handle for this sound; 0 means none was obtained, and every engine call below is
	 * skipped in that case.
	 */
	private long psd=0;

	private Control[] controls;
    private GainControl gainControl;
    private PanningControl panningControl;

    static String SyncStartError =
	    "Cannot start the controller before it has" +
	    " been prefetched.";

	public AudioController() {
        super();
        setClock(new BasicClock());

    }

	protected boolean isConfigurable()
    {
	return false;
    }

	protected boolean doRealize()
    {
        // For a BD source of LPCM type 34 or 36, realizing fails before any handle is requested if
        // no sound info exists.
        if (source instanceof com.pelvodor.media.protocol.bd.DataSource) {
            com.pelvodor.media.protocol.bd.DataSource ds = (com.pelvodor.media.protocol.bd.DataSource) source; 
            if (ds.getLPCMType()==34 ||         
                ds.getLPCMType()==36){
                if (ds.getSoundInfo() == null)
                    return false;
            }

        }		
	// The handle is requested before the source type is checked, so it exists even when a later
	// branch returns false.
	psd=playbackEngine.initialInterActiveAudio();

	if (source instanceof com.pelvodor.media.protocol.bd.DataSource) {
	    com.pelvodor.media.protocol.bd.DataSource ds = (com.pelvodor.media.protocol.bd.DataSource) source; 
	    try {
		// Type 33 is loaded whole into the engine and 34 and 36 pass sound info; any other type
		// realizes without giving the engine any data.
		if (ds.getLPCMType()==33) {
		    // The whole stream is read into one buffer.
		    PullSourceStream stream = ds.getStreams()[0];
		    buffer = readAll(stream);
		    playbackEngine.setIAAudioLPCMBuffer(psd, buffer);
		}else if (ds.getLPCMType()==34 ||
			  ds.getLPCMType()==36) {
		    //set soundinfo
		    playbackEngine.setIAAudioRawLPCMBuffer(psd, ds.getSoundInfo());
		}
		return true;
	    } catch(IOException ioe) {
		return false;
	    }
	} else if (source instanceof com.pelvodor.media.protocol.file.DataSource) {
	    com.pelvodor.media.protocol.file.DataSource ds = (com.pelvodor.media.protocol.file.DataSource) source;
	    try {
		// A file source with any other content type still realizes, without a buffer.
		if (ds.getContentType().equals("audio.pcm")) {
		    PullSourceStream stream = ds.getStreams()[0];
		    buffer = readAll(stream);
		    playbackEngine.setIAAudioLPCMBuffer(psd, buffer);
		}
		return true;
	    } catch(IOException ioe) {
		return false;
	    }
	} else {
	    return false;
	}
	
    }

    /**
     * Reads until read returns a negative count; for example, 10000 bytes arrive as 4096, 4096 and
     * 1808, then -1 ends the loop.
     */
    private static byte[] readAll(PullSourceStream stream) throws IOException
    {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] chunk = new byte[4096];
	int n;
	while ((n = stream.read(chunk, 0, chunk.length)) >= 0) {
	    out.write(chunk, 0, n);
	}
	return out.toByteArray();
    }

    protected void abortRealize()
    {
    }

	protected boolean doPrefetch()
    {
	return true;
    }

    protected void abortPrefetch()
    {
    }

    public void syncStart(Time at)
    {
	// Starting is only allowed from Prefetched or later; below that, a NotPrefetchedError is
	// passed to throwError.
	if (state < Prefetched)
	    throwError(new NotPrefetchedError(SyncStartError));

	getClock().syncStart(at);
	state = Started;
	setTargetState(Started);
	sendEvent(new StartEvent(this, Prefetched, Started, Started, 
		getMediaTime(), at));
	
	// A stop time other than Long.MAX_VALUE nanoseconds counts as set. Its distance from the media
	// time, divided by the rate, is negative when playback is already past it. For example, stop 2
	// s, media 5 s and rate 1 give -3 s, so playback stops at once, while rate -1 gives +3 s and
	// it starts.
	Time st = getStopTime();
	if (st.getNanoseconds() != Long.MAX_VALUE &&
		(st.getNanoseconds() - getMediaTime().getNanoseconds()) / getRate() < 0)
	    stopAtTime();
	else doStart();
    }

    protected void doStart()
    {

	if (psd!=0) {
	    // Registered at each start and removed in doStop, so every start hears its end.
	    PCEMessageHandlerImpl.getInstance().addPCEMessageListener(this);
	    playbackEngine.playIAAudioSound(psd, false);
	}
    }

    /**
     * Sends StopEvent from Started to Prefetched only when a handle exists, and unregisters so a
     * stopped sound gets no further engine messages.
     */
    synchronized protected void doStop()
    {
	if (psd!=0) {
	    playbackEngine.stopIAAudioSound(psd);
	    sendEvent(new StopEvent(this, Started, Prefetched, getTargetState(), 
		getMediaTime()));
	    PCEMessageHandlerImpl.getInstance().removePCEMessageListener(this);
	}
    }

    synchronized protected void doClose()
    {
	if (psd!=0) {
	    playbackEngine.destroyInterActiveAudio(psd);
	}
    }

	
    public void setSource(DataSource source)
	throws IncompatibleSourceException
    {
        // Only the BD and file DataSource types pass; the content type must then be bd.sound or
        // audio.pcm in any case, with a non-null locator.
        if (!(source instanceof com.pelvodor.media.protocol.bd.DataSource) &&
            !(source instanceof com.pelvodor.media.protocol.file.DataSource) )
            throw new IncompatibleSourceException("BD Controller requires a BD DateSource");
        this.source = source;
	String errorMessage = null;
	if(!(source.getContentType().equalsIgnoreCase("bd.sound") ||
	   source.getContentType().equalsIgnoreCase("audio.pcm")))
	    errorMessage = "Handler doesn't play no_bd audio";
	else if(source.getLocator() == null)
	    errorMessage = "No media locator, cannot handle stream";
 
	if (errorMessage != null)
	    throw new IncompatibleSourceException("BDJ Handler: " + errorMessage);
    }

    /**
     * Built on the first call with gain at index 0 and panning at index 1; later calls return the
     * same array.
     */
    public synchronized Control[] getControls()
    {
        if (controls == null)	{

	    controls = new Control[2];
            if (gainControl == null)
                gainControl = new IAGainControlImpl(this);

            controls[0] = gainControl;

            if (panningControl == null)
                panningControl = new IAPanningControlImpl(this);
            controls[1] = panningControl;
        }
        return controls;    
    }

 	/**
 	 * This method and the level, dB, fading and balance methods below run under the controller
 	 * lock and return false or 0 until a handle exists.
 	 */
 	public synchronized boolean setMute(boolean mute)
    {
	if (psd!=0) {
	    return playbackEngine.setIAAudioMute(psd, mute);
	}else
	    return false;
    }

    public synchronized boolean getMute()
    {
	if (psd!=0) {
	    return playbackEngine.getIAAudioMute(psd);
	}else
	    return false;
    }

       
    public synchronized boolean setLevel(float level)
    {
	if (psd!=0) {
	    return playbackEngine.setIAAudioLevel(psd,level);
	}else
	    return false;
    }

    public synchronized float getLevel()
    {
	if (psd!=0) {
	    return playbackEngine.getIAAudioLevel(psd);
	}else
	    return 0;
    }
    public synchronized float getdB()
    {
	if (psd!=0) {
	    return playbackEngine.getIAAudioDB(psd);
	}else
	    return 0;
    }   
    public synchronized boolean setdB(long dB)
    {
	if (psd!=0) {
	    return playbackEngine.setIAAudioDB(psd,dB);
	}else
	    return false;
    }

    public synchronized float getFrontRear()
    {
	if (psd!=0) {
	    return playbackEngine.getIAAudioFading(psd);
	}else
	    return 0;
    }
    
    public synchronized boolean setFrontRear(float level)
    {
	if (psd!=0) {
	    return playbackEngine.setIAAudioFading(psd,level);
	}else
	    return false;
    }
    
    public synchronized float getLeftRight()
    {
	if (psd!=0) {
	    return playbackEngine.getIAAudioBalance(psd);
	}else
	    return 0;
    }
    
    public synchronized boolean setLeftRight(float level)
    {
	if (psd!=0) {
	    return playbackEngine.setIAAudioBalance(psd,level);
	}else
	    return false;
    }

    

    public void receivePCEMessageEvent(PCEMessageEvent e)
    {
        switch (e.getMsgType()) {
        case GPIMsgContants.GPI_WM_END_OF_SOUND:
            // Only an end-of-sound message whose first parameter equals this psd is handled, so
            // sounds on other handles are ignored.
            if (e.getParam1()==psd) {
		getClock().stop();
		sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched,
		    getMediaTime()));
	    }
            break;
        }
    }
	 
}
