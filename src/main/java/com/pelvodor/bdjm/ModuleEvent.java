/*
 * Carries one module message: a message ID and sub-ID, a long title-or-other ID, BDJO and playlist
 * IDs, and an app-restart flag, with plain getters and setters. Message IDs are the int constants
 * 500 to 517 declared near the end.
 */
package com.pelvodor.bdjm;

public class ModuleEvent {

	public ModuleEvent(
			int nMsg_Id, 
			int nSubMsg_Id, 
			long lTitleOrOthers_Id,
			int nBDJOOrOthers_Id, 
			int nPlaylistOrOthers_Id,
			boolean bIsAppRestart)
	{
		this.nMsg_Id               = nMsg_Id;
		this.nSubMsg_Id            = nSubMsg_Id;
		this.lTitleOrOthers_Id     = lTitleOrOthers_Id;		
		this.nBDJOOrOthers_Id      = nBDJOOrOthers_Id;
		this.nPlaylistOrOthers_Id  = nPlaylistOrOthers_Id;
		
		this.bIsAppRestart		   = bIsAppRestart;			
	}
	
	public String toString( )
	{
		// Prints only the message ID and BDJO ID, with no separator between them, e.g. 501 and 3
		// give "Module Type is 501BDJO index name is 3".
		StringBuffer buf = new StringBuffer().append("Module Type is ")
		.append( nMsg_Id ).append( "BDJO index name is " )
		.append( nBDJOOrOthers_Id );
		return buf.toString();
	}
	
	public boolean getIsAppRestart() {
		return bIsAppRestart;
	}

	public void setIsAppRestart(boolean isAppRestart) {
		bIsAppRestart = isAppRestart;
	}

	public long getTitleOrOthers_Id() {
		return lTitleOrOthers_Id;
	}

	public void setTitleOrOther_Id(long titleOrOtherId) {
		lTitleOrOthers_Id = titleOrOtherId;
	}
	
	public int getBDJOOrOthers_Id() {
		return nBDJOOrOthers_Id;
	}

	public void setBDJOOrOthers_Id(int indexNameOrOther) {
		nBDJOOrOthers_Id = indexNameOrOther;
	}

	public int getMsg_Id() {
		return nMsg_Id;
	}

	public void setMsg_Id(int msg_Id) {
		nMsg_Id = msg_Id;
	}

	public int getPlaylistOrOthers_Id() {
		return nPlaylistOrOthers_Id;
	}

	public void setPlaylistOrOther_Id(int playlistOrOtherId) {
		nPlaylistOrOthers_Id = playlistOrOtherId;
	}

	public int getSubMsg_Id() {
		return nSubMsg_Id;
	}

	public void setSubMsg_Id(int subMsgId) {
		nSubMsg_Id = subMsgId;
	}

	/**
	 * START and DISC_CHANGE_EJECT share the value 500, so an event with message ID 500 matches
	 * both names.
	 */
	public static final int START 		= 500;
	public static final int DISC_CHANGE_EJECT	= 500;
	public static final int TITLE_CHANGE 	= 501;
    public static final int SHUT_DOMN 	 	= 502;
    public static final int AUTOSTART_PLAYLIST = 503;
    public static final int AUTOSTART_XLET 	= 504;
    public static final int PCE_STATUS 	 	= 505;
    public static final int CACHE_STATUS 	= 506;
    // Only for test Module
    public static final int XLET_TEST		= 509;
    public static final int REGISTERWRITE   = 510;
    public static final int BDMV_CHANGE     = 511;
    public static final int DISC_CHANGE_INSERT = 512;
    public static final int END 			= 517;
	/**
	 * The only constructor assigns all six fields, so these initial values are overwritten before
	 * any getter can run.
	 */
	private int		nMsg_Id               	= -1;
	private int		nSubMsg_Id            	= -1;
	private	long	lTitleOrOthers_Id	  	= -1;
	private	int		nBDJOOrOthers_Id    	= -1;
	private	int		nPlaylistOrOthers_Id  	= -1;	 
	private boolean	bIsAppRestart			= true;	
}
