/*
 * Singleton bridge between the BD-J system and BDJModule. Its one-time constructor starts the
 * debug message server and applies the logger level from PlaybackControlEngine. It also registers
 * a shutdown hook, writes the bd.jar.verify property and initialises BDJModule. The static methods
 * delegate to the BDJModule stored then, so getInstance must have been called before any of them.
 * Table queries return defaults such as null, 0 or -1 when the module has no table.
 */
package com.pelvodor.bdjm;

import com.pelvodor.application.AppManager;
import com.pelvodor.bdjTable.BDJTerminal;
import com.pelvodor.bdjTable.PlayListInfo;
import com.pelvodor.microlog.Level;
import com.pelvodor.microlog.Logger;
import com.pelvodor.network.DebugMessageServer;
import com.pelvodor.util.Dbgview;
import com.pelvodor.util.pce.PlaybackControlEngine;

/**
 * 
 * this class manage the implementation of communication between
 * BD-J system and BD-J Module.
 */
public class BDJtoModuleManager
{
	private static BDJModule bDjModule = null;
	private static BDJtoModuleManager bdjtoMM = null;

	/**
	 * Two separate try blocks let the module start even when logging setup fails.
	 */
	private BDJtoModuleManager(boolean isTrusted)
	{
		try
		{
			DebugMessageServer.getInstance().start();
			Level logLevel =new Level(PlaybackControlEngine.getInstance().getLoggerLevel());
			Logger.setLogLevel(logLevel);
			new Dbgview().setLevelandResetSystem(logLevel);
		}
		catch (Exception ex) 
		{
			Logger.error("",ex);
		}
		try
		{
			doShutDownWork();
			// Written before BDJModule starts; BDJCacheManager reads bd.jar.verify only once, when
			// its class loads, so the value must be in place before that.
			SetProperty(isTrusted);
			bDjModule = BDJModule.getInstance();
			bDjModule.InitModule();
		}
		catch (Exception ex) 
		{
			Logger.error("",ex);
		}
	}
	
	/**
	 * isTrusted matters only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public synchronized static BDJtoModuleManager getInstance(boolean isTrusted)
	{
		if (null == bdjtoMM)
		{
			bdjtoMM = new BDJtoModuleManager(isTrusted);
		}
		return bdjtoMM;
	}
	
	public static TableInfoForOutside getTableInfoForOutside(String bdjoName)
	{
		return bDjModule.getTableInfoForOutside(bdjoName);
	}
	
	public static int[] getRegisterKeysEvent()
	{
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			return bDjModule.getTableInfoForOutside().getKeyTable();
		}
		// Without a table the result is eleven zero entries.
		return new int[11];	
	}
	
	public static BDJTerminal getBDJTerminal()
	{
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			return bDjModule.getTableInfoForOutside().getBDJTerminal();
		}	
		return null;
	}
	
	public static int IsMenuCallMark()
	{
		int IsMenuCallMark = 0; 
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			if(bDjModule.getTableInfoForOutside().getBDJTerminal()!=null)
			{
				IsMenuCallMark = bDjModule.getTableInfoForOutside().getBDJTerminal().IsMenuCallPermitted();
			}	
		}	
		return IsMenuCallMark;
	}
	
	public static int IsTitleSearchMark()
	{
		int IsTitleSearchMark = 0;
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			if(bDjModule.getTableInfoForOutside().getBDJTerminal()!=null)
			{
				IsTitleSearchMark = bDjModule.getTableInfoForOutside().getBDJTerminal().IsTitleSearchPermitted();
			}
		}	
		
		return IsTitleSearchMark;
	}
	
	public static PlayListInfo getPlayListInfo()
	{
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			return bDjModule.getTableInfoForOutside().getPlayListInfo();
		}	
		
		return null;
	}
	
	public static void ParserBDJO(long bdjoPath)
	{
		bDjModule.ParserBDJO(bdjoPath);
	}

	/**
	 * Returns the first playlist number when the table's playlist info is marked auto-play, else
	 * -1.
	 */
	public static int HasAutoStartPlaylistInfo()
	{
		int retvalue = -1;
		if(bDjModule.getTableInfoForOutside()!=null)
		{
			PlayListInfo playListInfo = bDjModule.getTableInfoForOutside().getPlayListInfo();
			if(playListInfo!= null )
			{
				if(playListInfo.isAutoPlayList())
				{ 
					retvalue = playListInfo.getFirstPlayList();
				}
			}
		}	
		
		return retvalue;
	}
	
	public static void ResetBDJModule()
	{
		bDjModule.ResetBDJModule();
	}
	
	private void SetProperty(boolean isTrusted)
	{
		String trust = "";
		if (isTrusted)
			trust = "true";
		else
			trust = "false";
		BDJProperties.getInstance().setProperties("bd.jar.verify", trust);
	}
	
	public static boolean  IsExistDiscUnbound()
	{
		return bDjModule.IsExistDiscUnbound();   
	}
	
	public static boolean  IsExistTitleUnbound()
	{
		return bDjModule.IsExistTitleUnbound();	
	}

	public static boolean  IsSametoRootDigestValue()
	{
		return bDjModule.IsSametoRootDigestValue();	
	}

	public static boolean  IsExistSameTitleInNewDisc()
	{
		return bDjModule.IsExistSameTitleInNewDisc();	
	}
	
	public static void  PostMessage(ModuleEvent evt)
	{
		bDjModule.SendMessage(evt);  
	}

	/**
	 * Packs two permission values for the BDJO at this index: menu call in bits 0-7 and title
	 * search from bit 8. E.g. 1 and 1 give 1 + 256 = 257.
	 */
	public static int GetBDJOinfo(int index)
	{
		TableInfoForOutside tableForOut = 
			bDjModule.getTableInfoForOutside(bDjModule.GetBDJONameFromIndex(index));
		
		int iAnswer = 0;
		iAnswer = tableForOut.getBDJTerminal().IsMenuCallPermitted() << 0;
		iAnswer += tableForOut.getBDJTerminal().IsTitleSearchPermitted() << 8;

		return iAnswer;
	}
	
	/**
	 * The hook stops AppManager when the JVM shuts down.
	 */
	private void doShutDownWork() 
	{  
	    Runtime.getRuntime().addShutdownHook(  
	        new Thread()
	        {  
	            public void run() 
	            {  
	                AppManager.getInstance().stop();
	            }  
	        }
	    );  
	} 
}
