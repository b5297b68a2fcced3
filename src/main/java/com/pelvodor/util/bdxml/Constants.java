/*
 * Holds the element names, attribute names and two-level paths used when reading and writing BD
 * XML documents (manifest, credentials, assets, and BDJO/AMT application entries), along with root
 * paths and an enumeration of table kinds. Every member is static, and instances carry no state.
 * TableName maps the numbers 0 to 8 to shared instances and back, and getTableName gives each
 * number's name as text.
 */
package com.pelvodor.util.bdxml;

public class Constants {
	/**
	 * Numbered 0, 1 and 2 for R3, R4 and R5. They are not final, so any code can reassign them.
	 */
	public static int VersionR3 = 0;
	public static int VersionR4 = 1;
	public static int VersionR5 = 2;
    public static final String MANIFEST = "manifest";
    public static final String INDEXES = "Indexes";
    public static final String ASSETS = "Assets";
    public static final String CREDENTIALS = "Credentials";
    public static final String FIRSTPLAYBACK = "FirstPlayBack";
    public static final String TOPMENU = "TopMenu";
    public static final String TITLE = "Title";
    public static final String PROGRESSIVE = "Progressive";
    public static final String CREDENTIAL = "Credential";
    public static final String VPFILE = "VPFile";
    public static final String BUDAFILE = "BUDAFile";
    public static final String PROGRESSIVEASSET = "ProgressiveAsset";
    public static final String ID = "ID";
    public static final String ORGID = "orgID";
    public static final String DISCID = "discID";
    public static final String VPFILENAME = "VPFilename";
    public static final String DIGESTALGORITHM = "digestAlgorithm";
    public static final String DIGESTVALUE = "digestValue";
    public static final String CREDENTIALID = "CredentialID";
    public static final String GRANTORHASH = "grantorHash";
    public static final String NAME = "name";
    /**
     * Paths of a parent name then a child name, unlike the single names above; the last one's text
     * reads DigestAsset.
     */
    public static final String CREDENTIALXPATH = "Credentials/Credential";
    public static final String ASSETXPATH = "Assets/Asset";
    public static final String DIDESTASSETXPATH = "Assets/DigestAsset";
    
    public static final String BDJO = "BDJO";
    public static final String AMTEle = "AMT";
    
    public static final String ApplicationEle = "Application";
    public static final String AppDescriptEle = "AppDescript";
    public static final String AppProfileEle = "AppProfile";
    public static final String AppNameEle = "AppName";
    public static final String AppIconEle = "AppIcon";
    public static final String ClassPathExtEle = "ClassPathExt";
    public static final String ParametersEle = "Parameters";
    
    /**
     * Names for the fields of one application entry; application_profile has the same text as
     * AppProfileEle.
     */
    public static final String appNumber = "AppNumber";
    public static final String application_type = "Apptype";
    public static final String organization_id = "OrgId";
    public static final String application_id = "AppID";
    public static final String application_control_code = "AppConCode";
    public static final String descriptor_tag="DescriptorTag";
    public static final String application_profiles_count = "AppProfilesCount";
    public static final String application_profile = "AppProfile";
    public static final String versionmajor = "VersionMajor";
    public static final String versionminor = "VersionMinor";
    public static final String versionmicro = "VersionMicro";
    public static final String application_priority = "AppPriority";
    public static final String application_binding = "AppBinding";
    public static final String visibility = "Visibility";
    public static final String application_language_code = "AppLanguageCode";
    public static final String application_name = "ApplicationName";
    public static final String application_icon_locator = "AppIconLocator";
    public static final String application_icon_flags = "AppIconFlag";
    
    public static final String base_directory="BaseDirectory";
    public static final String classpath_extension = "ClasspathExtension";
    public static final String initial_class_name = "InitClassName";    
    public static final String parameter = "Parameter";
    /**
     * Key names in a fixed order, so code that picks one by index depends on this order staying as
     * it is.
     */
    public static final String KeyMap[] = new String[]{"VK_PLAY",
                                                       "VK_STOP",
                                                       "VK_FAST_FWD",
                                                       "VK_REWIND",
                                                       "VK_TRACK_NEXT",
                                                       "VK_TRACK_PREV",
                                                       "VK_PAUSE",
                                                       "VK_STILL_OFF"};
    /**
     * Text that JAR URLs built with it begin with.
     */
    public static final String UrlPrefix="bd://JAR:";
    /**
     * Starts empty and is replaced through setRootPath, or by direct assignment, since it is
     * public and not final.
     */
    public static String ROOT = "";
    /**
     * The DSM-CC mount root of the disc's JARs, &lt;pelvodor root&gt;/JAR/: the host lays out each
     * cached JAR's entries under it in a folder named by the JAR id. Set with the host's roots by
     * BDJModule.InitBDJProperty; null until then.
     */
    public static String VitualPath=null;
    
    public static void setRootPath(String path){
    	ROOT = path;
    }
    
    /**
     * Type-safe enumeration: the private constructor means only these nine instances exist, so
     * they can be compared with ==.
     */
    public static class TableName{
    	public static TableName BDJO = new TableName(0);
    	public static TableName TerminalTable = new TableName(1);
    	public static TableName AppcacheTable = new TableName(2);
    	public static TableName PlaylistsTable = new TableName(3);
    	public static TableName AMTTable = new TableName(4);
    	public static TableName KeyInterestTable = new TableName(5);
    	public static TableName FileAccessTable = new TableName(6);
    	public static TableName DescriptorTable = new TableName(7);
    	public static TableName Explain = new TableName(8);
    	
    	/**
    	 * The number each instance carries. Both switches below must stay in step with the
    	 * initialisers above.
    	 */
    	int value;
    	private TableName(int value){
    		this.value = value;
    	}
    	/**
    	 * Maps 0 to 8 back to the shared instance and any other index to null, e.g. getValue(4) is
    	 * AMTTable and getValue(9) is null.
    	 */
    	public static TableName getValue(int index){
        	switch(index){
        	case 0: 
        		return TableName.BDJO;
        	case 1:
        		return TableName.TerminalTable;
        	case 2:
        		return TableName.AppcacheTable;
        	case 3:
        		return TableName.PlaylistsTable;
        	case 4:
        		return TableName.AMTTable;
        	case 5:
        		return TableName.KeyInterestTable;
        	case 6:
        		return TableName.FileAccessTable;
        	case 7:
        		return TableName.DescriptorTable;
        	case 8:
        		return TableName.Explain;
        	default:
        		return null; 		
        	}
        }
    	/**
    	 * Gives the field name as text under the same numbering, and null outside 0 to 8; e.g.
    	 * getTableName(getValue(TableName.Explain)) is "Explain".
    	 */
    	public static String getTableName(int value){
    		
    		switch(value){
        	case 0: 
        		return "BDJO";
        	case 1:
        		return "TerminalTable";
        	case 2:
        		return "AppcacheTable";
        	case 3:
        		return "PlaylistsTable";
        	case 4:
        		return "AMTTable";
        	case 5:
        		return "KeyInterestTable";
        	case 6:
        		return "FileAccessTable";
        	case 7:
        		return "DescriptorTable";
        	case 8:
        		return "Explain";
        	default:
        		return null; 		
        	}
    	}
    	
    	/**
    	 * Inverse of getValue(int); a null argument throws NullPointerException.
    	 */
    	public static int getValue(TableName tableName){
    		return tableName.value;
    	}
    }
    
	public Constants(){
		
	}
}
