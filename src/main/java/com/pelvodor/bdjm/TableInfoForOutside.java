/*
 * Wraps one BDJParser bound to a BDJO file URI and exposes the tables it parsed: key interest,
 * version, terminal, playlists, app cache, file access and AMT. InitParse parses only in VFS mode.
 * Four getters read under a private lock; the app cache, file access and AMT methods read through
 * getBDJOInfo without it. Vr is a static version value shared by all instances.
 */
package com.pelvodor.bdjm;

import com.pelvodor.bdjTable.ApplicationManagementTable;
import com.pelvodor.bdjTable.BDJOInfo;
import com.pelvodor.bdjTable.BDJTerminal;
import com.pelvodor.bdjTable.BDJTerminalImpl;
import com.pelvodor.bdjTable.KeyInterestTable;
import com.pelvodor.bdjTable.PlayListInfo;
import com.pelvodor.bdjTable.PlayListInfoImpl;
import com.pelvodor.bdjTable.TableInfo;
import com.pelvodor.util.bdxml.Constants;

import org.dvb.application.AppID;

public class TableInfoForOutside {
	private BDJParser 				bDJPaser 			= new BDJParser("");
	/**
	 * Zero-length array used only as a monitor for the synchronized getters.
	 */
	private byte[]	lock = new byte[0];
	public static final int VFSMode = 1;
	public static final int IOMode = 2;
	public static int Vr = Constants.VersionR5;
	
	public TableInfoForOutside( String uri )
	{
		bDJPaser.SetBDJParserFile(uri);
	}
	

	// parse the BDJO file (VFS mode only)
	public void InitParse( int Mode ) 
	{	
		// Only VFSMode parses; IOMode or any other value returns without parsing.
		if( Mode == VFSMode)
		{
			bDJPaser.BDJOFileToParser();
		}
		
	}		

	//get attribute of BDJParser 
	public BDJParser getBDJParser()
	{
		return bDJPaser;
	}
	
	//get attribute of KeyTable
	public int[] getKeyTable()
	{
		synchronized(lock)
		{
			BDJOInfo    bdjoInfo = ( (BDJOInfo)(bDJPaser.getBDJOTableInfo()) );
			if( null != bdjoInfo )
			{
				KeyInterestTable  keyTable = (KeyInterestTable)bdjoInfo.getTableInfobyID( Constants.TableName.KeyInterestTable );
				// When a BDJO is present the key table is cast and its keys returned; with no BDJO
				// an empty array, not null, is returned.
				return keyTable.getRegisterKey();
			}
		}
		return new int[0];
	}
	
	public String getVersionOfBDJO()
	{
		synchronized(lock)
		{
			BDJOInfo    bdjoInfo = ( (BDJOInfo)(bDJPaser.getBDJOTableInfo()) );
			if( null != bdjoInfo )
			{
				return bdjoInfo.getVersion();
			}
		}
		// Returns an empty string when no BDJO info is available.
		return "";
	}
	
	//get attribute of BDJTerminal
	public BDJTerminal getBDJTerminal()
	{
		synchronized(lock)
		{
			BDJTerminalImpl terminal = null;
			BDJOInfo    bdjoInfo = ( (BDJOInfo)(bDJPaser.getBDJOTableInfo()) );
			
			if( null != bdjoInfo )
			{
				// Each call wraps the terminal table in a new BDJTerminalImpl; null is returned
				// when no BDJO info is present.
				terminal  =  new BDJTerminalImpl(bdjoInfo.getTableInfobyID( Constants.TableName.TerminalTable ));	
			}
			
			return terminal;
		}
	}
	
	//get attribute of PlayListInfo
	public PlayListInfo getPlayListInfo()
	{
		synchronized(lock)
		{
			PlayListInfoImpl playList = null;
			BDJOInfo    bdjoInfo = ( (BDJOInfo)(bDJPaser.getBDJOTableInfo()) );
			
			if( null != bdjoInfo )
			{
				playList = new PlayListInfoImpl( bdjoInfo.getTableInfobyID( Constants.TableName.PlaylistsTable ) );
			}
			
			return playList;
		}
	}

	//getAppCacheInfo
	public TableInfo getAppCacheInfo()
	{
		if( null != this.bDJPaser )
		{
			return ((BDJOInfo)this.bDJPaser.getBDJOInfo()).getTableInfobyID( Constants.TableName.AppcacheTable );
		}

		return null;
	}
	
	//////////////////////////////////////////////////////////////////////
	//         get AccessTable
	//////////////////////////////////////////////////////////////////////
	public TableInfo getFileAccessInfo()
	{
		if( null != this.bDJPaser )
		{
			return ((BDJOInfo)this.bDJPaser.getBDJOInfo()).getTableInfobyID( Constants.TableName.FileAccessTable );
		}
		return null;
	}
	
	public boolean HasThisApplication( AppID xletID )
	{
		if( null != this.bDJPaser )
		{
			ApplicationManagementTable amt = (ApplicationManagementTable)((BDJOInfo)this.bDJPaser.getBDJOInfo()).getTableInfobyID(Constants.TableName.AMTTable);
			for( int i = 0; i < amt.getAppInfo().size(); i++ )
			{
				ApplicationManagementTable.AppInfo appInfo = (ApplicationManagementTable.AppInfo) amt.getAppInfo().get(i);
				// An application matches only when both the organization ID and the application ID
				// equal the AppID's; the first match returns true.
				if( xletID.getOID() == appInfo.getAppIdentifier().getOrganization_id() && xletID.getAID() == appInfo.getAppIdentifier().getApplication_id() )
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void Release()
	{
		if (this.bDJPaser != null)
		{
			this.bDJPaser.Release();
		}
	}

	public void setPath(String path){
		// Rebinds the same parser object to another file path rather than creating a new parser.
		this.bDJPaser.SetBDJParserFile(path);
	}

	public static int getVersion() {
		return Vr;
	}


	public static void setVersion(int vr) {
		// Changes Vr for every instance, since the field is static.
		Vr = vr;
	} 
}
