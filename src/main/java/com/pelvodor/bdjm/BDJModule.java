/*
 * Bridges the playback engine and the Java side of disc playback: a single BDJModule receives
 * module events, turns disc, title, BDMV and shutdown changes into listener calls and setup steps,
 * and queues the remaining messages for its own thread. SendMessage runs lifecycle events at once
 * through launchEvent, which fires registered ModuleEventListeners and then does follow-up work.
 * Other events are posted to the message pool and later handled by ProcessMessage as UOPs, key
 * events or a graphics-ready notice. InitModule must run first, because it sets the disc
 * properties, persistent root and VFS paths, registers the managers and installs the policy. The
 * current BDJO table, the root certificate bytes and their digests are shared state that later
 * calls read and replace.
 */
package com.pelvodor.bdjm;

import com.pelvodor.application.AppManager;
import com.pelvodor.application.AppProxyImpl;
import com.pelvodor.application.AppsDatabaseImpl;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageHandlerImpl;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.microlog.Logger;
import com.pelvodor.security.AppSecurityManager;
import com.pelvodor.security.permission.AppPolicy;
import com.pelvodor.security.permission.PermissionManager;
import com.pelvodor.si.DiscManagerImpl;
import com.pelvodor.si.ParserIds;
import com.pelvodor.si.SIManagerImpl;
import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.system.Message;
import com.pelvodor.system.MessagePool;
import com.pelvodor.system.RegisterAccessImpl;
import com.pelvodor.timer.TVTimerImpl;
import com.pelvodor.util.bdxml.Constants;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.pelvodor.vfs.BUMFParser;
import com.pelvodor.vfs.VirtualFileSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.MWFontManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.media.PackageManager;
import javax.tv.service.SIManager;
import javax.tv.util.TVTimer;

import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscManager;
import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.dvb.event.EventManager;
import org.dvb.io.persistent.FileAttributeManagerImpl;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UnsupportedPreferenceException;
import org.dvb.user.UserPreferenceManager;
import org.havi.ui.HScreen;

import sun.misc.BASE64Encoder;

/**
 * The constructor starts a thread that runs this object, and PostMessage queues Message objects
 * that ProcessMessage handles later on that thread. As a PCEMessageListener, it gets playback
 * engine notices once ResetBDJModule has registered it.
 */
public class BDJModule extends MessagePool implements PCEMessageListener
{ 
	/**
	 * Created lazily by getFrame under lock and stays null until the first request.
	 */
	private Frame mainFrame;
	/**
	 * ProcessMessage calls notifyAll on this monitor when a graphics-ready message with a first
	 * parameter of 1 or more arrives.
	 */
	private Object tmpObject = new Object();
	/**
	 * A zero-length array used only as the monitor that guards creation of mainFrame.
	 */
	private byte[] lock = new byte[0];
	private String lastTitleDefaultFontName;

	/**
	 * Builds the frame once at 1920x1080, visible, with a null layout so children are placed by
	 * absolute coordinates. The lock stops two threads that call it at the same time from each
	 * creating a frame.
	 */
	public Frame getFrame()
	{
		synchronized (lock)
		{
			if (mainFrame == null)
			{
				mainFrame = new BDJFrame("BDJ Main Frame");
				mainFrame.setSize(1920, 1080);
				mainFrame.setVisible(true);
				mainFrame.setLayout(null);
			}
		}
		return mainFrame;
	}
	/*define the variables*/
	private byte[] currdigestValue = null;
	/**
	 * Digest of the earlier disc, set in InitModule and on eject. IsSametoRootDigestValue compares
	 * against it.
	 */
	private byte[] prevdigestvalue = null;
	/**
	 * Cached bytes of app.discroot.crt, filled on demand by getCurrentRootCert and cleared on
	 * eject so the next disc's certificate is read afresh.
	 */
	byte[] currentRootCert = null;
	/**
	 * Bridge to the playback engine, used for UOP commands, layer control, video size and
	 * shutdown.
	 */
	private ModuleToPCE pcetemp = new ModuleToPCE();	
	/**
	 * An empty Container used as the source component of every synthesized KeyEvent.
	 */
	private Component comtemp = new Container();	
	/**
	 * Parsed BDJO of the current title. ParserBDJO replaces it, a failed parse sets it to null,
	 * and release frees it.
	 */
	private TableInfoForOutside bTableInfoForOutside = null;
	
	/**
	 * Holds non-null listeners without duplicates, in the order they were added. FireManagerEvent
	 * calls them in that order.
	 */
	private Vector ModuleEventListenerVector = new Vector();
	
	private static BDJModule bDjModule=null;
	private static AppManager bDJAppManager = null;
	private static BDJCacheManager bDJCacheManager = null;
	/**
	 * Video width last applied by InitScreen. receivePCEMessageEvent compares new sizes against
	 * this and height.
	 */
	private int width = 1920;
	private int height = 1080;
	/**
	 * Static so initPreference runs once per process, at the first title change.
	 */
	private static boolean bHasInit = false;
	
	/**
	 * Sets the root path from the working directory and installs the AppSecurityManager before the
	 * message thread starts, so that thread already runs under it.
	 */
	private BDJModule(){
		Constants.setRootPath(System.getProperty("user.dir"));
		System.setSecurityManager(new AppSecurityManager());  
		new Thread(this,"BDJModule Thread").start();
	}	
	static{		
		// Runs when the class loads, before any instance exists.
		new FileAttributeManagerImpl();
	}
	/**
	 * Creates the single instance on first call, which also starts its message thread.
	 */
	public static BDJModule getInstance(){
		if(bDjModule == null){
			bDjModule = new BDJModule();
		}
		return bDjModule;
	}
	
	/**
	 * release the resurce
	 */
	private void release(){
		// Called only from launchEvent after listeners have heard of a shutdown. It detaches the
		// two managers, frees the table, clears the apps database buffer and queues a terminate
		// message. It then stops the playback bridge, timer thread and title context, and
		// interrupts other threads last.
		removeListener(bDJAppManager);
		removeListener(bDJCacheManager);
		bDJAppManager = null;
		bDJCacheManager = null;
		
		if (null != bTableInfoForOutside) {
            bTableInfoForOutside.Release();
            bTableInfoForOutside = null;
        }
		
		((AppsDatabaseImpl)AppsDatabase.getAppsDatabase()).CleanBuffer();
		// Message type 0 is the terminate case in ProcessMessage.
		PostMessage(new Message(0, 6, 0));
		pcetemp.terminate();
    	((TVTimerImpl)TVTimer.getTimer()).stopTimerThread();
    	((TitleContextImpl)TitleContextImpl.getInstance()).Release();
		KillAllUserThread();
	}
	
	/**
	 * kill all xlet thread
	 */
	private void KillAllUserThread(){
		// The array is sized from activeCount, and enumerate fills it only from the current
		// thread's group and its subgroups, so unused slots stay null and the loop skips them.
		// Each other thread is interrupted and then joined for up to 200 ms, so ten threads can
		// take up to two seconds.
		Thread[] allThreads = new Thread[Thread.activeCount()];
        Thread.enumerate(allThreads);
         
        for(int i = 0; i < allThreads.length; i++)
        {
            Thread threadNum = allThreads[i];
            // Skips the calling thread, which would otherwise interrupt itself and wait out the
            // full join timeout on itself.
            if(threadNum != null && Thread.currentThread() != threadNum)
            {
                threadNum.interrupt();       
                try {
                    threadNum.join(200);
                } catch (InterruptedException ex) {Logger.debug("--BD PLATFORM--BDJModule:KillAllUserThread():", ex);}
            }
        }
	}
	
	/**
 	* initialize data,run before execute generic xlet
 	*/
	public void InitModule()
	{
		// Order matters: the properties set the disc root, ids and the pelvodor root that the
		// persistent root and VFS paths are built from. The digest comes after the persistent root
		// and reuses the certificate cached there.
		try
		{					
			/*init BDJ property*/
			InitBDJProperty();
			
			/*init persistent root*/
			InitPersistentRoot();
			
			/*init VFS Path and parse bumf*/
			InitVFS();
			
			/*calc root cert digest value*/
			try {
				// Records the digest of the disc present at start-up, which
				// IsSametoRootDigestValue later compares against. On a digest error it stays null.
				prevdigestvalue =  CalcRootDigestValue();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			/*Get Disc id*/
			String DiscID = "";
			try {
				// If the disc id cannot be read, the empty string from above is passed to
				// BDJCacheManager.getInstance.
				DiscID = DiscManager.getDiscManager().getCurrentDisc().getId();
			} catch (Exception e) {
				Logger.warn("--BD PLATFORM--BDJModule:InitModule():", e);
			}		
			/*App Manager*/
			bDJAppManager = AppManager.getInstance();
			// Registration order fixes the call order in FireManagerEvent: app manager, cache
			// manager, title context, then SI manager.
			addListener(bDJAppManager);		
			
            bDJCacheManager = BDJCacheManager.getInstance(DiscID);
            addListener(bDJCacheManager);
			
			/*init title context*/
			addListener((TitleContextImpl)TitleContextImpl.getInstance());					
			addListener((SIManagerImpl)SIManager.createInstance());
			
			/*deploy policy*/
			Policy.setPolicy(new AppPolicy()); 			
		}
		catch(Exception e){
			// Any exception skips every remaining step. For example, an IOException from InitVFS
			// leaves no manager registered and the policy not installed.
			Logger.debug("--BD PLATFORM--BDJModule:InitModule():", e);
		}
		
	}
	
	/**
	 * Reinitialises engine messaging, then removes and re-adds this listener, so repeated resets
	 * keep it registered only once.
	 */
	public void ResetBDJModule()
	{
		try
		{
			pcetemp.initializePCEMessage();			
			PCEMessageHandlerImpl.getInstance().removePCEMessageListener(this);
			PCEMessageHandlerImpl.getInstance().addPCEMessageListener(this);		
		}
		catch(Exception e){
			Logger.warn("--BD PLATFORM--BDJModule:ResetBDJModule():", e);
		}
	}
	
	/**
	 * Cache and implement bdjo
	 */
	public void FillAndImplCache()
	{
		// Does nothing until a BDJO has been parsed. It hands the cache manager and the current
		// table's parser to the adapter.
		if(bTableInfoForOutside != null){
		    DataExchangeAdapter.getInstance().FillAndImplCache(bDJCacheManager, bTableInfoForOutside.getBDJParser());
		}
	}
	
	/**
	 * fill AppsDatabase for backward compatible
	 */
	public void FillAppsDatabase(){
		// Rebuilds the apps database from the current table's parser. Without a table, the
		// database is left as it is.
		if(bTableInfoForOutside != null){
            DataExchangeAdapter.getInstance().AMTAdapter(
                    (AppsDatabaseImpl) AppsDatabase.getAppsDatabase(),
                    bTableInfoForOutside.getBDJParser(), (byte) 0);
        }
    }
		
	/**
	 * May return null before the first successful BDJO parse or after release.
	 */
	public TableInfoForOutside getTableInfoForOutside(){
		return bTableInfoForOutside;
	}
	
    /**
     * Parses the named BDJO into a new table and leaves the current one untouched.
     */
    public TableInfoForOutside getTableInfoForOutside(String BDJONmae) {
        TableInfoForOutside TableInfo = new TableInfoForOutside(BDJONmae);
        TableInfo.InitParse(1);
        return TableInfo;
    }
    
	/**
	 * Ignores null and duplicate listeners, so each listener gets each event once. It is
	 * synchronized on this module, as are removeListener, ProcessMessage and FireEvent.
	 */
	public synchronized void addListener(ModuleEventListener amEl ){
		if(amEl != null){
			if(!ModuleEventListenerVector.contains(amEl)){
				ModuleEventListenerVector.add(amEl);
			}
		}
	}
	/**
	 * Does nothing for null or a listener that is not registered.
	 */
	public synchronized void removeListener(ModuleEventListener amEl){
		if(amEl != null){
			if(ModuleEventListenerVector.contains(amEl)){
				ModuleEventListenerVector.remove(amEl);
			}
		}
	}
	
	/**
	 * Fire all the ModuleEvent
	 * @param mEvent: the event
	 */
	private void FireManagerEvent(ModuleEvent mEvent){
		// Iterates by index over the live vector and picks the callback from the sub id for each
		// listener. DISC_CHANGE_INSERT has no case here, but launchEvent returns before firing for
		// that id.
		ModuleEventListener mEl;
		for(int i = 0; i < ModuleEventListenerVector.size();i++){
			mEl =(ModuleEventListener)ModuleEventListenerVector.get(i);
			switch(mEvent.getSubMsg_Id()){
			case ModuleEvent.DISC_CHANGE_EJECT:
				mEl.DiscChange(mEvent);
				break;
			case ModuleEvent.TITLE_CHANGE:
				mEl.TitleChange(mEvent);
				break;
			case ModuleEvent.BDMV_CHANGE:
				mEl.BDMVChange(mEvent);
				break;
			case ModuleEvent.SHUT_DOMN:
				mEl.ShutDown(mEvent);
				break;
			default:
				Logger.debug("--BD PLATFORM--BDJModule:FireManagerEvent(): Error event ID");
				break;
			}
		}
	}
	
	/**
	 * dispatch the AMEvent
	 * @param amEvent
	 */
	private void launchEvent(ModuleEvent amEvent){
		// BeAction collects follow-up work after the switch: 1 for eject, 2 for title change, 4
		// for shutdown, 8 for BDMV change. For a title change with BDJO index 3 it ends as 2, so
		// the table is cached, the screen and apps database are set up, and the layers are opened.
		int BeAction;
		BeAction = 0;
		switch(amEvent.getSubMsg_Id())
		{
			case ModuleEvent.DISC_CHANGE_EJECT:
		    	Logger.info("--BD PLATFORM--BDJModule:launchEvent(): DISC_CHANGE_EJECT");
				PermissionManager.doFinally();
				
				// Keeps the ejected disc's digest as the previous one for the next comparison. A
				// null current digest leaves the previous value as it was.
				if(currdigestValue != null){
					prevdigestvalue = currdigestValue;
					currdigestValue = null;
				}
							
	    		FireManagerEvent(amEvent);
	    		
	    		BeAction = BeAction | 1;
	    		// Cleared after the listeners have run, so the next getCurrentRootCert reads the
	    		// new disc's certificate.
	    		currentRootCert = null;
				break;
				
			case ModuleEvent.TITLE_CHANGE:
				// Seeds the DVB preferences from the player registers once, before the first
				// title's applications start.
				if(!bHasInit){
					initPreference();
					bHasInit = true;
				}				
				Logger.info("--BD PLATFORM--BDJModule:launchEvent(): TITLE_CHANGE");
				/*when the bdj index is not negative, ParserBDJO*/
				ParserBDJO(amEvent.getBDJOOrOthers_Id());
				
				// Runs after ParserBDJO because it reads the default font name from the newly
				// parsed table.
				installTitleDefaultFont();
				
				// When isRunTCK returns 0, the frame is only repainted. In either recognised mode,
				// the video layer is initialised and shown instead.
				if(isRunTCK()==0){
					getFrame().repaint();
				}else{
					PlaybackControlEngine.getInstance().VideoLayerInit();
					PlaybackControlEngine.getInstance().VideoLayerSetVisible(true);
				}
				
				/*handle the title unbound xlet translate*/
				AppManager.getInstance().HandleTitleUnbound(bTableInfoForOutside);
				
				// A playlist id of -1 is replaced by the table's first playlist, but only when the
				// table marks an auto play list, so listeners receive a concrete playlist.
				if(amEvent.getPlaylistOrOthers_Id()==-1&&bTableInfoForOutside != null&&bTableInfoForOutside.getPlayListInfo() != null&&bTableInfoForOutside.getPlayListInfo().isAutoPlayList())
				{
					amEvent.setPlaylistOrOther_Id(bTableInfoForOutside.getPlayListInfo().getFirstPlayList());
				}				
			    FireManagerEvent(amEvent);
	    		BeAction = BeAction | 2;
	    		break;
				
			case ModuleEvent.SHUT_DOMN:
				Logger.info("--BD PLATFORM--BDJModule:launchEvent(): SHUT_DOMN");
				// Listeners hear of the shutdown before release tears the module down, through bit
				// 4 below.
				PermissionManager.doFinally();
                FireManagerEvent(amEvent);
	    		BeAction = BeAction | 4;
				break;
			case ModuleEvent.BDMV_CHANGE:
				Logger.info("--BD PLATFORM--BDJModule:launchEvent(): BDMV_CHANGE");
				FireManagerEvent(amEvent);
	    		BeAction = BeAction | 8;
	    		// Registered user event handling is removed only after the BDMV change has been
	    		// broadcast.
	    		EventManager.getInstance().removeAll();
				break;
			case ModuleEvent.DISC_CHANGE_INSERT:
				// A disc insert rebuilds the properties, persistent root and VFS for the new disc
				// and creates its disc id. The early return below skips buffer clearing, layer
				// reset and garbage collection for it.
				InitBDJProperty();
				InitPersistentRoot();
				try {
					InitVFS();
				} catch (IOException e) {
					Logger.warn("--BD PLATFORM--BDJModule:launchEvent():", e);
				}
				((DiscManagerImpl)DiscManagerImpl.getDiscManager()).CreateDiscID();
				PermissionManager.doFinally();				
				Logger.info("--BD PLATFORM--BDJModule:launchEvent(): DISC_CHANGE_INSERT");
				return;
			default: 
				break;

		}

		((AppsDatabaseImpl)AppsDatabase.getAppsDatabase()).CleanBuffer();
		// With a negative BDJO index, ParserBDJO keeps the previous table, and the caching, screen
		// and apps database steps are skipped.
		if(0 != (BeAction & 2) && amEvent.getBDJOOrOthers_Id()>=0){
            FillAndImplCache();
            try {
				// A failure here is printed, and FillAppsDatabase still runs.
				InitScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
            FillAppsDatabase();		
		}
		// Layers change only for a title or BDMV change. ResetLayer picks the direction from the
		// sub id.
		if((8 == (BeAction & 8)) || (2 == (BeAction & 2)))
		{
			ResetLayer(amEvent);
		}
		
		// Comes after the table and layer steps, because release frees the table and nulls the
		// managers they use.
		if(4 == (BeAction & 4))
		{
			release();
		}
		System.gc();
		System.gc();
		System.gc();
	}
	
	/**
	 * Loads <disc root>\BDMV\AUXDATA\<name>.otf through the VFS and installs it as the title
	 * default font. A missing file or a bad font format is logged, and the installed font stays.
	 * Nothing happens without a table or when the name is null.
	 */
	private void installTitleDefaultFont() {
		if( bTableInfoForOutside == null )
			return;
		
		String currTitleDefaultFontName = bTableInfoForOutside.getBDJTerminal().getDefaultfontName();

		if( currTitleDefaultFontName != null && !currTitleDefaultFontName.equals(lastTitleDefaultFontName) ) {
			byte[] data = null;
			VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
			// doPrivileged limits the property permission check to this code, not application code
			// further up the stack, under the security manager set in the constructor.
			String discRoot = (String)AccessController.doPrivileged( new PrivilegedAction() {
				public Object run() {
					return System.getProperty("bluray.disc.root");
				}
			} );

			try {
				// This loads given font file from disc specific resource.
				data = vfs.readFile( discRoot + "\\BDMV\\AUXDATA\\" + currTitleDefaultFontName + ".otf" );
				// An empty or null read is skipped, so no empty font is installed.
				if(data != null && data.length != 0) {
					try {
						MWFontManager.installTitleDefaultFont(data);
					} catch (FontFormatException e) {
						Logger.warn("--BD PLATFORM--BDJModule:installTitleDefaultFont():", e);
					}
				}
			} catch (FileNotFoundException e) {
				Logger.warn("--BD PLATFORM--BDJModule:installTitleDefaultFont():", e);				
			}				
		}
	}
    /**
     * process the Message
     */
	protected synchronized void ProcessMessage(Message MSG){
		// Handles each message taken from the pool. Being synchronized on this module, it never
		// overlaps FireEvent or listener changes, so a key press that sleeps in FireEvent holds up
		// the queue.
		try{
            switch (MSG.msgType) {
            case 0: /* terminate */
            	// Interrupts the thread that is processing the message.
            	Thread.currentThread().interrupt();
                return;
            
            case 1: /* UOP */
            	FireUOP(MSG);
                break;
            case 2: /* key */
            	FireEvent((int)MSG.firstparamLong,(int)MSG.secondparamLong);
                break;
                
            case 4: /* java graphics ready */
              	// Waiters on tmpObject are woken only for a first parameter of 1 or more. The
              	// ready line is logged in either case.
              	if( MSG.firstparamLong >= 1 ) {
              		synchronized (tmpObject) {
              			tmpObject.notifyAll();
              		}
              	}
              	Logger.debug("--BD PLATFORM--BDJModule:Java Graphics is Ready");
                break;
            default:
            	Logger.debug("--BD PLATFORM-- There is no "+ MSG.msgType + " message Type!");
                break;
            }
        }
        catch(Exception e){
        	Logger.warn("--BD PLATFORM--BDJModule:ProcessMessage()", e);
        }
	}
	
	/**
	 * handle the uop information received from ACS
	 * @param MSG:Message
	 */
	private void FireUOP(Message MSG){
		// Each UOP is matched on the exact value of firstparamLong, the first match wins, and a
		// value that matches no branch is ignored. Branches that need an argument take
		// secondparamLong, narrowed to int for all but the media time.
		Point tmpPoint = null;
		try{
			/* Drop REPEAT and RELEASE messages*/
		 
		     if (MSG.thirdparamlong == 0x101||MSG.thirdparamlong == 0x120) 
		     {
		         return;
		     }

		     /* UOP 8 is not handled here */
		     if (MSG.firstparamLong == 8)
		     {
		         return;
		     }
			
		    if(MSG.firstparamLong == 549755813888L){
				pcetemp.menuCall();			
			}
			else if(MSG.firstparamLong == 4096L){
				 pcetemp.popuoOff();
			}
			else if(MSG.firstparamLong == 65536L){
				pcetemp.resume();				
			}
			else  if(MSG.firstparamLong == 262144L){
				pcetemp.stillOff(); 		
			}else if(MSG.firstparamLong == 524288L){
				pcetemp.pauseOn();		
			}
			else if(MSG.firstparamLong == 16384L){
				pcetemp.pauseOff();				
			}else if(MSG.firstparamLong == 137438953472L){
				pcetemp.buttonActivate();		
			}
			else if(MSG.firstparamLong == 33554432L){
				pcetemp.play();		
			}
			else if(MSG.firstparamLong == 17179869184L ){
				 pcetemp.buttonLeft();				
			}
			else if(MSG.firstparamLong == 34359738368L  ){
				 pcetemp.buttonRight();					
			}
			else if(MSG.firstparamLong == 4294967296L ){
				pcetemp.buttonUp();				
			}
			else if(MSG.firstparamLong == 8589934592L ){
				 pcetemp.buttonDown();					
			}
			
			else if(MSG.firstparamLong == 33L){
				 pcetemp.setMediaTimePostion(MSG.secondparamLong);					
			}		

			else if(MSG.firstparamLong == 256L){
				pcetemp.foward((int)MSG.secondparamLong);					
			}
		    else if(MSG.firstparamLong == 512L){
				 pcetemp.backWard((int)MSG.secondparamLong);					
			}
			else if(MSG.firstparamLong == 1048576L){
				 pcetemp.selectAudioLanguageId((int)MSG.secondparamLong);				
			}	
	
			
			else if(MSG.firstparamLong == 4194304L){
				pcetemp.angleSelect((int)MSG.secondparamLong);
			}
			
			
			else if(MSG.firstparamLong == 2097152L){
				 pcetemp.selectSubtitleStreamUi((int)MSG.secondparamLong,1);				
			}
			else if(MSG.firstparamLong == 1024L){
				 pcetemp.popupOn();				
			}
			else if(MSG.firstparamLong == 4096L){
				 pcetemp.popuoOff();				
			}

			else if(MSG.firstparamLong == 68719476736L){
			
				// The pointer position comes in the second and third parameters, each narrowed to
				// int.
				tmpPoint = new Point();
				tmpPoint.x = (int)MSG.secondparamLong;
				tmpPoint.y = (int)MSG.thirdparamlong;
				pcetemp.MouseSelect(tmpPoint);
			}
			
			else if(MSG.firstparamLong == 128L)
			{
				pcetemp.skipToNextMark1();
			}
			else if(MSG.firstparamLong == 64L)
			{
				pcetemp.skipToPrevMark1();
			}
		}
		catch(Exception e){
			Logger.warn("--BD PLATFORM--BDJModule:FireUOP()", e);
		}
	}
	
	/**
	 * fire the user event
	 */
	synchronized private void FireEvent(int keyValue,int eventType){

    	// The key code is also used as the key character by a plain cast, so code 425 gives the
    	// char with value 425.
    	char keychar = (char)keyValue;
		// Types other than the two press and two release values produce no event. Each event has
		// modifiers and a timestamp of 0.
		switch(eventType){
		case 256: /* pressed */
		case 265:
      		KeyEvent itemPressed = new KeyEvent(comtemp, KeyEvent.KEY_PRESSED, 0, 0, keyValue, keychar);
      		EventManager.getInstance().fireUserEvent(comtemp, itemPressed);
      		/* these keys get a released event 300ms after the pressed one */
    		if(
    				(keyValue == 425) || (keyValue == 424) ||  
    				(keyValue == 415) ||  
    				(keyValue == 413) ||  
    				(keyValue == 417) ||   
    				(keyValue == 412) ||  
    				(keyValue == 19) ||  
    				(keyValue == 462) ||
    				(keyValue == 463) ||   
    				(keyValue == 464) ||   
    				(keyValue == 465) ||
    				(keyValue == 461))
    		{
    			// The sleep runs on the message thread while it holds this module's lock, so no
    			// other message is processed for 300 ms. An interrupt ends the wait early, and the
    			// release is still fired.
    			KeyEvent itemReleased = new KeyEvent(comtemp, KeyEvent.KEY_RELEASED, 0, 0, keyValue, keychar);	
    			try {
    				Thread.sleep(300);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			EventManager.getInstance().fireUserEvent(comtemp, itemReleased);
    		}
			break;
		case 257: /* released */
		case 288:
      		KeyEvent itemReleased = new KeyEvent(comtemp, KeyEvent.KEY_RELEASED, 0, 0, keyValue, keychar);
      		EventManager.getInstance().fireUserEvent(comtemp, itemReleased);
			break;
		default:
			break;
		}
	}

	/**
 	* send message 
     * @param amEvent :ModuleEvent
     * register access message BLuRayEvent
 	*/
	public void SendMessage(ModuleEvent amEvent){	
    	// Message id 3 with one of the five lifecycle sub ids runs launchEvent on the caller's
    	// thread. Id 5 goes straight to register access. Everything else is wrapped in a Message
    	// and queued for ProcessMessage.
    	try {
        	if(amEvent.getMsg_Id() == 3 && (ModuleEvent.TITLE_CHANGE == amEvent.getSubMsg_Id()||
        			ModuleEvent.BDMV_CHANGE == amEvent.getSubMsg_Id()||
        			ModuleEvent.SHUT_DOMN ==  amEvent.getSubMsg_Id()||
        			ModuleEvent.DISC_CHANGE_EJECT ==  amEvent.getSubMsg_Id()||
        			ModuleEvent.DISC_CHANGE_INSERT ==  amEvent.getSubMsg_Id())){
        		launchEvent(amEvent);
        		return;
        	}
        	Logger.debug("--BD PLATFORM--msgId:" + amEvent.getMsg_Id() + " ******submsgId:"+ amEvent.getSubMsg_Id() + "******titleorother_Id:" + amEvent.getTitleOrOthers_Id() + "******BDJO: " + amEvent.getBDJOOrOthers_Id() + "******Playlist from Locator:" + amEvent.getPlaylistOrOthers_Id() + "******Is restart APP: " + amEvent.getIsAppRestart());		
        	if(5 == amEvent.getMsg_Id()){
        		Logger.debug("--BD PLATFORM--BDJModule:Java EVENT_REGISTER");
        		// The title field is narrowed to int and passed as the first argument.
        		RegisterAccessImpl.getInstance().receive((int)amEvent.getTitleOrOthers_Id(), amEvent.getBDJOOrOthers_Id());
        		return;
        	}
        	PostMessage(new Message(amEvent));
        } catch ( Exception ex) {Logger.warn("--BD PLATFORM--BDJModule:SendMessage()", ex); }
	}
	
	/**
	 * change the bdjo index to bdjo file name
	 * @param: Index: the bdjo index
	 * @return : the five digit file name
	 */
	public String GetBDJONameFromIndex(int Index){
		// Pads with five zeros and keeps the last five characters. Index 7 gives 000007 and then
		// 00007; index 123456 gives 00000123456 and then 23456, so indexes above 99999 lose
		// leading digits.
		if(Index < 0){
			return null;
		}
		else{
			String sTmp = "00000" + String.valueOf(Index);
			/*keep the last five characters*/
			return sTmp.substring(sTmp.length() - 5);							
		}
	}
	
	/**
	 * ParserBDJO
	 * @param bdjoIndex
	 */
	public void ParserBDJO(long bdjoIndex){
		// A negative index keeps the current table. Otherwise the old table is released before
		// parsing, and a failed parse leaves null, which the null checks in later steps treat as
		// no table.
		if(bdjoIndex >= 0){
			if(bTableInfoForOutside != null){
				bTableInfoForOutside.Release();
				bTableInfoForOutside = null;
			}	
			try{
				bTableInfoForOutside = new TableInfoForOutside(GetBDJONameFromIndex((int) bdjoIndex));
				bTableInfoForOutside.InitParse(1);
			} catch(Exception e){
				 Logger.warn("--BD PLATFORM--BDJModule:ParserBDJO()", e);
				 bTableInfoForOutside = null;
			}
		}
	}
	/**
	 * Init BDJ property 
	 */
	private void InitBDJProperty(){
		// Any exception, including fewer than four root paths, is logged, and the remaining
		// properties are not set.
		VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
		try{				
			String[] path = vfs.getRootPropertys();
			/*Modify the path separator */
			for(int i = 0 ; i < path.length; i++){
				path[i] = path[i].replace('\\','/');
			}
			// The paths come in a fixed order: pelvodor root, binding unit root, VFS root and
			// disc root. With fewer than four entries the outer catch ends the method, and later
			// properties stay unset.
			System.setProperty("pelvodor.root",path[0]);
			// The JAR path is built from the pelvodor root, so a root of /opt/bd gives
			// /opt/bd/JAR/.
			Constants.VitualPath = path[0] + "/JAR/";
			System.setProperty("bluray.bindingunit.root",path[1]);
			// The binding unit and VFS roots go into both the system properties and BDJProperties,
			// while the pelvodor and disc roots go only into the system properties.
			BDJProperties.getInstance().setProperties("bluray.bindingunit.root",path[1]);
			System.setProperty("bluray.vfs.root", path[2]);
			BDJProperties.getInstance().setProperties("bluray.vfs.root", path[2]);
			System.setProperty("bluray.disc.root", path[3]);	
			
			Logger.info("--BD PLATFORM--pelvodor.root = " + path[0]);
			Logger.info("--BD PLATFORM--bluray.bindingunit.root = " + path[1]);
			Logger.info("--BD PLATFORM--bluray.vfs.root = " + path[2]);
			Logger.info("--BD PLATFORM--bluray.disc.root = " + path[3]);
			
			/*audio mixing property */
			System.setProperty("bluray.audiomixing.channels", "4");
			Logger.info("--BD PLATFORM--bluray.audiomixing.channels = 4");
			/*handlers of bd: URLs and of the platform's JMF players */
			String pkgs = System.getProperty("java.protocol.handler.pkgs", "");
			// Adds the handler package once, joined with '|' as the protocol handler list expects,
			// or as the only entry when the list is empty, so repeated disc inserts add nothing.
			if(pkgs.indexOf("com.pelvodor.protocol") < 0){
				System.setProperty("java.protocol.handler.pkgs", pkgs.length() == 0 ? "com.pelvodor.protocol" : pkgs + "|com.pelvodor.protocol");
			}
			Vector prefixes = PackageManager.getContentPrefixList();
			if(!prefixes.contains("com.pelvodor")){
				// Inserting at index 0 makes JMF search this prefix before any other registered
				// content or protocol prefix.
				prefixes.insertElementAt("com.pelvodor", 0);
				PackageManager.setContentPrefixList(prefixes);
			}
			prefixes = PackageManager.getProtocolPrefixList();
			if(!prefixes.contains("com.pelvodor")){
				prefixes.insertElementAt("com.pelvodor", 0);
				PackageManager.setProtocolPrefixList(prefixes);
			}
			System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");
						
			BDJProperties.getInstance().OutputPropertyToLogger();
			String discid;
			String orgid;
			try {
                // Both ids come from the same file. If either read fails, the fixed fallback pair
                // is used, so InitVFS can still build a binding path.
                discid = ParserIds.getDiscId(path[3] + "\\CERTIFICATE\\id.bdmv");
                orgid = ParserIds.getOrgId(path[3] + "\\CERTIFICATE\\id.bdmv");						
			} catch (Exception e) {	
				discid = "0123456789abcdef0123456789abcdef";
				orgid = "56789abc";
			}	
			BDJProperties.getInstance().setProperties("bluray.org.id", orgid);
			BDJProperties.getInstance().setProperties("bluray.disc.id", discid);
		} catch(Exception e){
			Logger.warn("--BD PLATFORM--InitBDJProperty():", e);
		}

	}	
	
	/**
	 * Expects InitBDJProperty to have set the roots and ids. A missing one concatenates as the
	 * text null in every path.
	 */
	void InitVFS() throws IOException{

		String discRoot = System.getProperty("bluray.disc.root");
		String DiscID = BDJProperties.getInstance()
				.getProperties("bluray.disc.id");
		String OrgID = BDJProperties.getInstance().getProperties(
				"bluray.org.id");
		String BUFRoot = System.getProperty("bluray.bindingunit.root");
		// With org id X and disc id Y, the bumf path is <binding unit root>/X/Y/Y.bumf, next to
		// Y.busf.
		String OrgRoot = BUFRoot + File.separator + OrgID;
		String BindingRoot = OrgRoot + File.separator + DiscID;
		// With org id X and disc id Y under binding unit root B, this gives B/X/Y/Y.bumf.
		String bumfPath = BindingRoot + File.separator + DiscID + ".bumf";
		String busfPath = BindingRoot + File.separator + DiscID + ".busf";

		BDJProperties.getInstance().setProperties(
				"binding.bumf.path", bumfPath);
		BDJProperties.getInstance().setProperties(
				"binding.busf.path", busfPath);
		BDJProperties.getInstance().setProperties(
				"binding.org.root", OrgRoot);
		System.setProperty("binding.org.root", OrgRoot);
		BDJProperties.getInstance().setProperties(
				"binding.disc.root", BindingRoot);
		System.setProperty("binding.disc.root", BindingRoot);
		
		File FBindingRoot = new File(BindingRoot);
		// Creates the org and disc folders as needed. An existing folder or a failed creation is
		// not checked.
		FBindingRoot.mkdirs();
		
		BUMFParser.parseBUMF(BUFRoot, discRoot,bumfPath);
	}
	/**
	 * Init persistent root 
	 */
	private void InitPersistentRoot(){
		try{
			// The folder is named after the certificate digest. Base64 of the 20-byte SHA-1 is 28
			// characters ending in one '='.
			currdigestValue = CalcRootDigestValue();
		} catch (NoSuchAlgorithmException ex) {
			Logger.warn("--BD PLATFORM--InitPersistentRoot():", ex); 
		}catch(IOException ex){
			Logger.warn("--BD PLATFORM--InitPersistentRoot():", ex);
		}
		String RootPath = System.getProperty("pelvodor.root");
		// Builds the properties itself when the pelvodor root is unset, so it also works when
		// called before InitBDJProperty.
		if(RootPath == null || RootPath.equals("")){
			InitBDJProperty();
			RootPath = System.getProperty("pelvodor.root");
		}
		if(currdigestValue != null){
	      	BASE64Encoder encoder = new BASE64Encoder();
			String CurrPath = encoder.encode(currdigestValue);

			System.setProperty("dvb.persistent.root", RootPath + "/" + CurrPath);
			Logger.debug("--BD PLATFORM--:dvb.persistent.root = " + RootPath + "/" + CurrPath);
			
			File PersistentRoot = new File(RootPath + "/" + CurrPath);

			if(!PersistentRoot.exists()){
				new File(RootPath + "/" + CurrPath).mkdirs();
			}
		}
		else{
			// Without a certificate digest, every such disc shares the Perstmp folder.
			System.setProperty("dvb.persistent.root", RootPath + "/" + "Perstmp");
			File DefaultPath = new File(RootPath + "/" + "Perstmp");
			if(!DefaultPath.exists()){
				new File(RootPath + "/" + "Perstmp").mkdirs();
			}
			Logger.debug("--BD PLATFORM--:dvb.persistent.root = " + RootPath + "/tmp/");
		}
	}
	
	/**
	 * process the pce message
	 */
	public void receivePCEMessageEvent(PCEMessageEvent arg0) {
		/* video size changed */
		if(arg0.getMsgType() == GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED){
			// These locals shadow the fields. A value of -1 from either dimension, or a size equal
			// to the stored fields, drops the notice. The fields are not updated here, so only
			// InitScreen changes what later sizes are compared against.
			int width = pcetemp.getVideoWidth();
			int height = pcetemp.getVideoHeight();
			if(width == -1 || (height == -1)||
					(this.width == width && this.height == height )){
				return;
			}
			HScreen tmpHS = HScreen.getDefaultHScreen();
			if (tmpHS != null)
			{
				tmpHS.onVideoSizeChange(width, height);
			}		

		}
		/* player setting changed */
		else if(arg0.getMsgType() == GPIMsgContants.GPI_WM_BDJ_PSRCHANGE){
			// The first parameter is the register number and the second its new value, passed to
			// firePreferenceEvent.
			firePreferenceEvent((int)arg0.getParam1(), (int)arg0.getParam2());
		}
	}
	
	/**
	 * caculate the root cert digest value
	 * @return byte[]
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public byte[] CalcRootDigestValue() throws NoSuchAlgorithmException , IOException{
		// Returns null when there is no certificate, otherwise the 20-byte SHA-1 of the cached
		// certificate bytes. JCA algorithm names match without regard to case, so "sha-1" works.
		byte[] DigestValue = null;
		MessageDigest digest = null;
		if(getCurrentRootCert() !=null){
			digest = MessageDigest.getInstance("sha-1");
			digest.update(getCurrentRootCert());			
			DigestValue = digest.digest();
		}
		return DigestValue;
	}
	
	private void InitScreen(){
		// Proceeds only when a table exists and its playlist info is present and not marked as
		// auto play.
		if(bTableInfoForOutside != null){}
		else{
			return;
		}
		if((bTableInfoForOutside.getPlayListInfo() != null) && (!bTableInfoForOutside.getPlayListInfo().isAutoPlayList())){}
		else{
			return;
		}
		
		// Configs 1, 2, 4 and 5 select 1920x1080, 1280x720, 720x576 and 720x480. Any other value
		// keeps the previous size but is still passed to setDeviceMode.
		byte haviConfig = bTableInfoForOutside.getBDJTerminal().getDefaultHaviConfig();
		switch(haviConfig){
		case 1:
			width = 1920;
			height = 1080;
			break;
		case 2:
			width = 1280;
			height = 720;
			break;
		case 4:
			width = 720;
			height = 576;
			break;
		case 5: 
			width = 720;
			height = 480;
			break;
		default:
			break;
		}		
		// Reinitialised before the default screen is fetched, so tmpHS reflects the new setup.
		HScreen.reinit();
		HScreen tmpHS = HScreen.getDefaultHScreen();
		// In TCK mode the main frame is forced to 720x480, whatever the config says.
		if(this.isRunTCK() > 0)
		{
			//set default haviConfig
			width = 720;
			height = 480;
			// The only place that resizes the main frame after getFrame created it at 1920x1080.
			getFrame().setSize(width, height);
		}
		
		if (tmpHS != null)
		{
			tmpHS.setDeviceMode(haviConfig);
			tmpHS.onVideoSizeChange(width, height);
		}
	}
	
	/**
	 * Reads com.pelvodor.tck with privileges. An exact, case-sensitive "pbp" gives 1, "javatv"
	 * gives 2, and an absent or other value gives 0.
	 */
	public int isRunTCK(){
		String value = (String)AccessController
		.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("com.pelvodor.tck");
			}
		});
		if(value != null && value.compareTo("pbp") == 0){
			return 1;
		}
		if(value != null && value.compareTo("javatv") == 0){
			return 2;
		}
		return 0;
	}
	
	private void ResetLayer(ModuleEvent event)
	{
		// launchEvent calls this only for a BDMV or title change: a BDMV change resumes the
		// engine's layers and a title change initialises them.
		if(event.getSubMsg_Id() == ModuleEvent.BDMV_CHANGE)
		{
			Logger.debug("--BD PLATFORM--ResetLayer():Close Java Graphics");
			pcetemp.ResumeLayers();
		}
		else
		{
			Logger.debug("--BD PLATFORM--ResetLayer():Open Java Graphics");
			pcetemp.InitLayers();
		}	
	}
	
	/**
	 * whether exist diff Disk xlet
	 * @return ture or false
	 */
	public boolean IsExistDiscUnbound(){
		// Returns true at the first running app that is not disc bound, and false for an empty
		// list.
		boolean bRet = false;
		AppProxyImpl tmpApp;
		ArrayList RunningAppProxyList = AppManager.getInstance().getRunningAppProxy();
		for (int i = 0; i < RunningAppProxyList.size(); i++) {
			tmpApp = (AppProxyImpl) RunningAppProxyList.get(i);
			if(!tmpApp.getAttributes().isDiscBound()){
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	/**
	 * whether exist title unbound xlet
	 * @return ture or false
	 */
	public boolean IsExistTitleUnbound(){
		// Same scan as IsExistDiscUnbound, but it tests whether the app is title bound.
		boolean bRet = false;
		AppProxyImpl tmpApp;
		ArrayList RunningAppProxyList = AppManager.getInstance().getRunningAppProxy();
		for (int i = 0; i < RunningAppProxyList.size(); i++) {
			tmpApp = (AppProxyImpl) RunningAppProxyList.get(i);
			if(!tmpApp.getAttributes().isTitleBound()){
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	/**
	 * judge whether is running xlet belong to new disk
	 * @return true if is same disk 
	 */
	public boolean IsSametoRootDigestValue(){
		// Arrays.equals treats two nulls as equal, so two discs without a certificate count as the
		// same, while a certificate on only one side counts as different. A digest error gives
		// false.
		byte[] npdigest = null;
		try{
			npdigest = CalcRootDigestValue();
			/*if equal then return true else return false*/
			if(!Arrays.equals(prevdigestvalue , npdigest)){
				return false;
			}
			else{
				return true;
			}
		} catch (NoSuchAlgorithmException ex) {
			Logger.warn("--BD PLATFORM--IsSametoRootDigestValue():", ex);
		}catch(IOException ex){
			Logger.warn("--BD PLATFORM--IsSametoRootDigestValue():", ex);
		}
		return false;
	}
	
	/**
	 * whether exist the same xlet as new disk
	 * @return true if is same xlet as new disk
	 */
	public boolean IsExistSameTitleInNewDisc(){	
		// True if any running application id appears in the current table. False without a table
		// or when no app is running.
		if(bTableInfoForOutside != null){
			AppProxyImpl tmpApp;
			AppID tmpAppID =null;
			ArrayList RunningAppProxyList = AppManager.getInstance().getRunningAppProxy();
			if(RunningAppProxyList.size() != 0){
				for (int i = 0; i < RunningAppProxyList.size(); i++) {
					tmpApp = (AppProxyImpl) RunningAppProxyList.get(i);
					tmpAppID = tmpApp.getIdentifier();
					if(bTableInfoForOutside.HasThisApplication(tmpAppID)){
						return true;
					}
				}
			}
			else{
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * Get current root cert from the disc root
	 * @return CurrentRootCert byte[]
	 */
	public byte[] getCurrentRootCert(){
		// Reads the certificate once and caches it. A missing file is logged and null is returned,
		// and the next call tries again because the field stays null.
		if(currentRootCert == null){
			VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
			String discRoot = System.getProperty("bluray.disc.root");
			try {
				currentRootCert = vfs.readFile(discRoot + "/CERTIFICATE/" + "app.discroot.crt");
			} catch (FileNotFoundException e) {
				Logger.warn("--BD PLATFORM--getCurrentRootCert():", e);
			}		
		}	
		return currentRootCert;
 	}
	
	
	/**
	 * Maps the register number to a DVB preference name and reads the current value. It puts the
	 * new value first with add(0, ...) and writes it back. Unknown numbers do nothing, and write
	 * errors are only logged.
	 */
	private void firePreferenceEvent( int prefid, int uid ) {
		GeneralPreference pref = null;

		switch( prefid ) {
			case 13:
				pref = new GeneralPreference("Parental Rating");
				break;
			case 16:
				pref = new GeneralPreference("User Language Audio");
				break;
			case 17:
				pref = new GeneralPreference("User Language Subtitles");
				break;
			case 18:
				pref = new GeneralPreference("User Language");
				break;
			case 19:
				pref = new GeneralPreference("Country Code");
				break;
			case 999:
				pref = new GeneralPreference("Default Font Size");
				break;
		}
		if( pref != null ) {
			UserPreferenceManager.getInstance().read(pref);
			if(prefid == 13 || prefid ==999)
			{
				// Parental rating and font size are stored as decimal text, so 24 becomes "24".
				pref.add(0, uid + "");
			}
			else
			{
				/* the value packs up to four characters, high byte first */
				char[] tmpchar = new char[4];
				// For example, 0x00656E67 gives the chars 0, 'e', 'n', 'g', and trim removes the
				// leading zero char, leaving "eng".
				tmpchar[3] =(char) (uid & 0xFF);
				tmpchar[2] =(char) ((uid >> 8) & 0xFF);
				tmpchar[1] =(char) ((uid >> 16) & 0xFF);
				tmpchar[0] =(char) ((uid >> 24) & 0xFF);
				StringBuffer tempBuffer = null;
				tempBuffer = new StringBuffer();
				tempBuffer.append(tmpchar);
				pref.add(0, tempBuffer.toString().trim());
			}

			try {
				UserPreferenceManager.getInstance().write(pref);
				
			} catch (UnsupportedPreferenceException e) {
				Logger.debug("--BD PLATFORM--:write preference ", e);
			} catch (IOException e) {
				Logger.debug("--BD PLATFORM--:write preference ", e);
			}
		}
	}
	
	public void initPreference()
	{
		// Seeds the preferences from registers 13, 16, 17, 18 and 19 through the same path as
		// later register changes, then sets the font size preference to 24.
		RegisterAccess ra = RegisterAccess.getInstance();
		firePreferenceEvent( 13, ra.getPSR(13) );
		firePreferenceEvent( 16, ra.getPSR(16) );
		firePreferenceEvent( 17, ra.getPSR(17) );
		firePreferenceEvent( 18, ra.getPSR(18) );
		firePreferenceEvent( 19, ra.getPSR(19) );
		firePreferenceEvent( 999,24);
	}
}
