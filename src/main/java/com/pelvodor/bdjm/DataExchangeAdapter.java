/*
 * Turns the parsed BDJO tables held by a BDJParser into work for other components. AMTAdapter
 * renders the application management table as an XML tree and hands it to an AppsDatabaseImpl.
 * FillAndImplCache copies the application cache table's jar list into a BDJCacheManager and starts
 * caching. Both read through bdjParser.getBDJOTableInfo(), so the parser must already hold parsed
 * table info; without it GetAMTData returns null and FillAndImplCache returns without doing
 * anything. One shared instance is reached through getInstance.
 */
package com.pelvodor.bdjm;

import com.pelvodor.application.AppsDatabaseImpl;
import com.pelvodor.bdjTable.AppCacheInfo;
import com.pelvodor.bdjTable.AppDescriptor;
import com.pelvodor.bdjTable.ApplicationManagementTable;
import com.pelvodor.bdjTable.BDJOInfo;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.bdxml.Constants;
import com.pelvodor.util.bdxml.XmlHelper;
import com.pelvodor.vfs.JarVerifyException;

import java.util.ArrayList;

import net.n3.nanoxml.IXMLElement;

public final class DataExchangeAdapter 
{
	/**
	 * Created lazily by getInstance on its first call and kept afterwards; the constructor is
	 * private, so getInstance is the only way to obtain it.
	 */
	private static DataExchangeAdapter adapter = null; 
	private DataExchangeAdapter(){}
	
	public static DataExchangeAdapter getInstance( )
	{
		if( null == adapter)
		{
			adapter = new DataExchangeAdapter();
		}
		
		return adapter;
	}
	////////////////////////////////////////////////////////////////////////////////////
	//  Java to Module Interface
	////////////////////////////////////////////////////////////////////////////////////
	public AppsDatabaseImpl AMTAdapter( AppsDatabaseImpl apdb, BDJParser bdjParser, byte dbFlag ) 
	{
		// Any exception from building the XML or updating the database is logged and turned into a
		// null return, so callers must treat null as failure; on success the same apdb that was
		// passed in is returned.
		try
		{
			apdb.UpdateDatabase( GetAMTData( bdjParser ), dbFlag );	
		}
		catch( Exception e )
		{
			Logger.error ("--BD PLATFORM--AMTAdapter:", e );
			
			return null;
		}
		
		return apdb;
	}
	
	// Builds the XML view of the AMT table
	private IXMLElement GetAMTData( BDJParser bdjParser )
	{
		if (bdjParser.getBDJOTableInfo() == null)
		{
			return null;
		}
		
		// The AMT is fetched from the parsed BDJO by table ID and cast. The tree built below is
		// BDJO > AMT > one Application per entry > AppDescript, whose children are zero or more
		// AppProfile and AppName elements, then one AppIcon and one Parameters element.
		ApplicationManagementTable amt = (ApplicationManagementTable)((BDJOInfo)bdjParser.getBDJOTableInfo()).getTableInfobyID(Constants.TableName.AMTTable); 
		ArrayList arr = amt.getAppInfo();  
		
		IXMLElement bdjoEleRoot = XmlHelper.createElement("BDJO");
		
		IXMLElement element = XmlHelper.createChildElement(bdjoEleRoot, "AMT");
		IXMLElement ele1;  
		IXMLElement ele2; 
		// AppNumber comes from the table's own GetLength(), while the loop below walks the AppInfo
		// list, so the attribute and the number of Application children come from different
		// sources.
		XmlHelper.setAttribute( element, "AppNumber", String.valueOf( amt.GetLength() ) );
		for(int i = 0; i< arr.size(); i++)
		{    	
			ele1 = XmlHelper.createChildElement( element, "Application" );	
			ApplicationManagementTable.AppInfo appInfo = ( ApplicationManagementTable.AppInfo)arr.get(i);
			XmlHelper.setAttribute( ele1, "Apptype", 
					String.valueOf ( appInfo.getApplication_type()));
			XmlHelper.setAttribute( ele1, "orgID", 
					String.valueOf ( appInfo.getAppIdentifier().getOrganization_id()));
			XmlHelper.setAttribute( ele1, "AppID", 
					String.valueOf ( appInfo.getAppIdentifier().getApplication_id()));
			XmlHelper.setAttribute( ele1, "AppConCode", 
					String.valueOf ( appInfo.getApplication_control_code()));
			
			ele2 = XmlHelper.createChildElement( ele1, "AppDescript" );
			
			XmlHelper.setAttribute( ele2, "DescriptorTag", 
					String.valueOf ( appInfo.getAppDescriptor().getDescriptor_tag()));
			XmlHelper.setAttribute( ele2, "AppProfilesCount", 
					String.valueOf ( appInfo.getAppDescriptor().getApplication_profiles_count()));
			XmlHelper.setAttribute( ele2, "AppPriority", 
					String.valueOf ( appInfo.getAppDescriptor().getApplication_priority()));
			XmlHelper.setAttribute( ele2, "AppBinding", 
					String.valueOf ( appInfo.getAppDescriptor().getApplication_binding()));
			XmlHelper.setAttribute( ele2, "Visibility", 
					String.valueOf ( appInfo.getAppDescriptor().getVisibility()));
			
			String base_directory = appInfo.getAppDescriptor().getBase_Directory();
			XmlHelper.setAttribute( ele2, "BaseDirectory", base_directory ); 
			String initXletPath = appInfo.getAppDescriptor().getInitXletPath();
			XmlHelper.setAttribute( ele2, "InitClassName", initXletPath ); 
			String classPath_Extension = appInfo.getAppDescriptor().getClassPath_Extension();
			XmlHelper.setAttribute( ele2, "ClasspathExtension", classPath_Extension ); 
			
			ArrayList arraylist = appInfo.getAppDescriptor().getAppProfiles();
			IXMLElement ele3;
			for(int l =0; l<arraylist.size(); l++)
			{
				AppDescriptor.AppProfiles prof = (AppDescriptor.AppProfiles)arraylist.get(l);
				ele3  =  XmlHelper.createChildElement( ele2, "AppProfile" );
				
				XmlHelper.setAttribute( ele3, "AppProfile", 
						String.valueOf ( prof.getApplication_Profile()));
				XmlHelper.setAttribute( ele3, "VersionMajor", 
						String.valueOf ( prof.getVersion_Major()));
				XmlHelper.setAttribute( ele3, "VersionMinor", 
						String.valueOf ( prof.getVersion_Minor()));
				XmlHelper.setAttribute( ele3, "VersionMicro", 
						String.valueOf ( prof.getVersion_Micro()));			
			}
			
			
			IXMLElement ele4;
			// Each AppName entry becomes its own sibling element carrying a language code and a
			// name, so an application named in two languages gets two AppName elements.
			for( int k = 0; k < appInfo.getAppDescriptor().getAppName().size(); k++ )
			{
				ele4= XmlHelper.createChildElement( ele2, "AppName" );
				AppDescriptor.AppName appName = (AppDescriptor.AppName)appInfo.getAppDescriptor().getAppName().get(k);
				
				String app_Language = appName.getApp_Language();
				String app_Name = appName.getApp_Name();
				XmlHelper.setAttribute( ele4, "AppLanguageCode", app_Language ); 
				XmlHelper.setAttribute( ele4, "ApplicationName", app_Name );   	
				
			}
			
			IXMLElement ele5 = XmlHelper.createChildElement( ele2, "AppIcon" );			
			XmlHelper.setAttribute( ele5, "AppIconFlag", 
					String.valueOf ( appInfo.getAppDescriptor().getApplication_icon_flags()));
			
			String app_Icon_Locator_path = appInfo.getAppDescriptor().getApp_Icon_Locator_path();
			XmlHelper.setAttribute( ele5, "AppIconLocator", app_Icon_Locator_path ); 
			
			IXMLElement ele6 = XmlHelper.createChildElement( ele2, "Parameters" );		
			String para = appInfo.getAppDescriptor().getparameter();
			XmlHelper.setAttribute( ele6, "Parameter", para ); 
		}

		return bdjoEleRoot;
	}

	public void FillAndImplCache( BDJCacheManager cacheManager, BDJParser bdjParser )
	{
		// got Cache Info
		if( bdjParser == null || bdjParser.getBDJOTableInfo() == null ) 
			return;
		
		// SetCacheInfo runs before TriggleCaching, so caching starts only after the manager has
		// this BDJO's jar list.
		AppCacheInfo appCacheInfo = (AppCacheInfo) ((BDJOInfo)bdjParser.getBDJOTableInfo()).getTableInfobyID(Constants.TableName.AppcacheTable);		
		cacheManager.SetCacheInfo( appCacheInfo.getJarInfo() );

		try
		{
			// Only JarVerifyException is caught and logged, after which the method returns
			// normally; other exceptions pass to the caller.
			cacheManager.TriggleCaching();
		}
		catch( JarVerifyException e )
		{
			 Logger.error ("--BD PLATFORM-- there is a JarVerifyException in FillAndImplCache()", e );
		}
	}
}
