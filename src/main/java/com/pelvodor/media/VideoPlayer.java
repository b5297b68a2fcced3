/*
 * A player for a BD locator that renders no audio or video of its own. The constructor opens a BD
 * DataSource for the locator, wraps it in a BDController, realizes and prefetches it, and hands it
 * to BasicPlayer to manage with a BasicClock. The master time base is taken from that controller.
 * Component locators are resolved once through SIManager and cached. Stopping removes the player
 * from the title context's media handlers, and closing removes the title context as a controller
 * listener.
 */
package com.pelvodor.media;

import com.pelvodor.media.protocol.bd.DataSource;
import com.pelvodor.si.PlayItemImpl;
import com.pelvodor.si.SIManagerImpl;
import com.pelvodor.si.TitleComponentImpl;
import com.pelvodor.si.TitleContextImpl;
import com.sun.media.BasicPlayer;

import java.util.ArrayList;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.TimeBase;
import javax.tv.locator.Locator;
import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.net.BDLocator;

public class VideoPlayer 
	extends BasicPlayer
	implements ServiceMediaHandler
{
	private BDLocator[] serviceContentLocators;
	private BDLocator baseLocator;
	private BDController bdController = null;
	
	public VideoPlayer(BDLocator locator)
	{
		super();
		// The player reports Started before the source is opened, and the controller is set to the
		// same state.
		state = Controller.Started;
		baseLocator = locator;
		setTargetState(Controller.Started);
		// Exceptions are printed and rethrown, so construction fails rather than returning a
		// half-built player.
		try{
			source = new DataSource();
			source.setLocator(new MediaLocator(baseLocator.toExternalForm()));
			source.connect();
			bdController = new BDController(this);
			bdController.setSource(source);
			bdController.setState(Controller.Started);
			bdController.setTargState(Controller.Started);
			// A failed realize becomes an exception, which the catch below wraps, so prefetch and
			// clock setup run only on a realized controller.
			if (!bdController.doRealize())
				throw new Exception("the playback engine cannot be opened");
			bdController.doPrefetch();
			manageController(bdController);
			BasicClock newClock = new BasicClock();
			setClock(newClock);
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public Locator[] getServiceContentLocators()
	{
		// Only a non-null result is cached; a missing element or a first element that is not a
		// PlayItemImpl gives null, and the lookup is retried on the next call.
		if(serviceContentLocators == null){
			SIManagerImpl simanager = (SIManagerImpl)SIManager.createInstance();
			ArrayList simElements = simanager.getSIElementsFromLocator(baseLocator, 1);
			if(simElements.size() < 1)
				return null;
			if(simElements.get(0) instanceof PlayItemImpl){
				TitleComponentImpl[] comps = (TitleComponentImpl[])((PlayItemImpl)simElements.get(0)).getComponents();
				if(comps == null)
					return null;
				serviceContentLocators = new BDLocator[comps.length];
				for(int i = 0 ; i < serviceContentLocators.length ; i ++){
					serviceContentLocators[i] = (BDLocator)comps[i].getLocator();
				}
			}
		}
		return serviceContentLocators;
	}
	
	protected boolean audioEnabled()
	{
		return false;
	}
	
	protected boolean videoEnabled()
	{
		return false;
	}
	
	protected TimeBase getMasterTimeBase()
	{
		// Relies on bdController, which the constructor always sets before returning.
		return bdController.getTimeBase();
	}
	
	public void updateStats()
	{
		
	}
	
	protected void doStop()
	{
		TitleContextImpl tci = (TitleContextImpl)TitleContextImpl.getInstance();
		tci.removeMediaHandler(this);
	}
	
	protected void doClose(){
		super.doClose();
		TitleContextImpl tci = ((TitleContextImpl)TitleContextImpl.getInstance());
		removeControllerListener(tci);
	}
}
