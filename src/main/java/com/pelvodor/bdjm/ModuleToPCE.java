/*
 * Forwards playback and layer commands to the PlaybackControlEngine singleton, which the
 * constructor stores in a static field. An instance must therefore be constructed before any
 * method runs, and all instances share that one engine.
 */
package com.pelvodor.bdjm;

import com.pelvodor.media.PCEMessageHandlerImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;

public class ModuleToPCE extends PlaybackControlEngine {

	private static PlaybackControlEngine pce = null;
	private int layerStatusFlag = -1;
	public ModuleToPCE()
	{
		pce = PlaybackControlEngine.getInstance();
	}
	
	public void skipToNextMark1()
	{
		pce.skipToNextMark(1);
	}
	
	public void skipToPrevMark1()
	{
		pce.skipToPrevMark(1);
	}
	
	public void PausePCE( int nAction )
	{
		// An nAction of 1 pauses; any other value, including 0, resumes.
		if( 1 == nAction )
		{
			pce.pauseOn();
		}
		else
		{
			pce.pauseOff();
		}
	}
	
	public void ResumeLayers( )
	{
		// Hides the graphics and background layers, then resets them and the video to the full
		// normalized area 0,0 to 1,1.
		pce.JavaGraphicSetVisible( false ); 
		pce.JavaGraphicSetNormalizedRect( 0, 0, 1, 1 );
		pce.JavaGraphicSetNormalizedClipRect( 0, 0, 1, 1 );
		
		pce.BackgroundLayerSetVisible( false );
		pce.BackgroundLayerSetNormalizedRect( 0, 0, 1, 1 );
		pce.BackgroundLayerSetNormalizedClipRect( 0, 0, 1, 1 );
		
		pce.setVideoNormalizedClipRect(0, 0, 1, 1); 
		pce.setVideoNormalizedRect(0, 0, 1, 1);
	}
	
	public void InitLayers( )
	{
		pce.JavaGraphicSetVisible( true ); 	 
		pce.BackgroundLayerSetVisible( true );
	}
	
	public int initializePCEMessage()
	{
		return pce.initialize(PCEMessageHandlerImpl.getInstance());
	}
}
