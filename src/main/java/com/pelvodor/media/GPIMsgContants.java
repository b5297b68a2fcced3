/*
 * Message ids for engine notifications. Most are offsets from WM_APP, for example
 * GPI_WM_TITLE_CHANGE = 32768 + 7 = 32775. The others are literal values from 61441 to 61452. The
 * largest WM_APP offset used is 32768 + 56 = 32824, so the two groups do not overlap.
 */
package com.pelvodor.media;

public final class GPIMsgContants {
	public static final int WM_APP = 32768;
	public static final int GPI_WM_DOMAIN_CHANGE = WM_APP + 6;
	public static final int GPI_WM_TITLE_CHANGE  = WM_APP + 7;
	public static final int GPI_WM_CHAPTER_CHANGE = WM_APP + 8;
	public static final int GPI_WM_TIMECODE_CHANGE = WM_APP + 13;
	public static final int GPI_WM_ANGLE_CHANGE = WM_APP + 19;
	public static final int GPI_WM_PLAY_MODE_CHANGE = WM_APP + 21;
	public static final int GPI_WM_UOPS_CHANGE   = WM_APP + 23;
	public static final int GPI_WM_CLOSE         = WM_APP + 24;
	public static final int GPI_WM_NOTIFY_BD_PLAYLIST_END = WM_APP + 44;
	public static final int GPI_WM_BD_PLAYLIST_CHANGE = WM_APP + 45;	
	public static final int GPI_WM_BD_PLAYITEM_CHANGE = WM_APP + 46;	
	public static final int GPI_WM_CONTENT_PROFILE_CHANGED = WM_APP + 49;
	public static final int GPI_WM_BD_PLAYMARK_CHANGE = 61441;
	public static final int GPI_WM_DISC_EJECT = 61442;
	public static final int GPI_WM_DISC_INSERT = 61443;
	public static final int GPI_WM_BDJ_MASK_EVENT = 61444;
	public static final int GPI_WM_LINKMARK_CHANGE = WM_APP + 56;
	public static final int GPI_WM_END_OF_SOUND = 61445;
	public static final int GPI_WM_BDJ_LINKMARK_CHANGE = 61446;
	public static final int GPI_WM_BDJ_ENTRYMARK_CHANGE = 61447;
	public static final int GPI_WM_BDJ_SUBTITLEAVAILABLE_CHANGE = 61448;	
	public static final int GPI_WM_BDJ_SUBTITLENOTAVAILABLE_CHANGE = 61449;	
	public static final int GPI_WM_BDJ_PSRCHANGE = 61450;	
	public static final int GPI_WM_BDJ_PLAYBACK_RATE_CHANGE = 61451;
	public static final int GPI_WM_BDJ_MEDIATIMEPOS_CHANGE = 61452;
}
