/*
 * Tracks the current disc by listening to player messages: an eject message fires
 * DiscEjectedEvent, and an insert message reloads the disc ID and then fires DiscInsertedEvent.
 * getCurrentDisc builds the disc lazily on first use. CreateDiscID reads the ID from the id file
 * under bluray.vfs.root and falls back to a fixed ID when reading fails.
 */
package com.pelvodor.si;

import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageHandlerImpl;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.microlog.Logger;

import org.bluray.ti.Disc;
import org.bluray.ti.DiscEjectedEvent;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscManager;

public class DiscManagerImpl extends DiscManager implements PCEMessageListener {

	  private Disc	curDisc = null;	// DiscID
	  private String[] nextDisc;


	public DiscManagerImpl() {
	    super();
	    // Registers with the shared handler in the constructor, so each instance gets messages
	    // from construction on.
	    PCEMessageHandlerImpl.getInstance().addPCEMessageListener( this );
	}

	public void receivePCEMessageEvent( PCEMessageEvent e ) {
	    switch (e.getMsgType()){
	    	case GPIMsgContants.GPI_WM_DISC_EJECT:
	    		this.fireDiscStatusEvent(new DiscEjectedEvent(this));
	    		Logger.debug("--BD PLATFORM--DiscManager get GPI_WM_DISC_EJECT message");
	    		break;
	    	case GPIMsgContants.GPI_WM_DISC_INSERT:
	    		// Rebuilding the ID before firing lets listeners that call getCurrentDisc see the
	    		// new disc.
	    		CreateDiscID();
	    		this.fireDiscStatusEvent(new DiscInsertedEvent(this));
	    		Logger.debug("--BD PLATFORM--DiscManager get GPI_WM_DISC_INSERT message");
	    		break;
	    	default:
	    		break;
	    }
	}

	public synchronized Disc getCurrentDisc() {
	    if (curDisc == null) {
	        CreateDiscID();
	    }
	    return curDisc;
	}
	
	public synchronized void CreateDiscID()
	{
	    // The backslash-separated path is joined to the VFS root as a literal string.
	    String sCertificate = System.getProperty("bluray.vfs.root") + "\\CERTIFICATE\\id.bdmv";
	    // fall back to a default disc ID if the id file cannot be read
	    ParserIds pnp = new ParserIds();
	    try{
  	    String discid = pnp.getDiscId(sCertificate);
  	    curDisc = new DiscImpl(discid);
  	    Logger.info("--BD PLATFORM--" + "CreateDiscID:" + curDisc.getId());
	    }
	    catch(Exception ce){
	      curDisc = new DiscImpl("0123456789abcdef0123456789abcdef");
	      Logger.warn("--BD PLATFORM--Player will apply with the default disc ID:"+curDisc.getId(), ce);
	    }


	   }

	 public void expectNextDisc(String[] sNextDisc){
		    nextDisc = sNextDisc;
	}

	 public void removeAllListener(){
		 	this.listeners.removeAllElements();
	 }
}
