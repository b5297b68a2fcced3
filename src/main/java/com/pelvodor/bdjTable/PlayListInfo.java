package com.pelvodor.bdjTable;

/**
 * The BDJO's table of accessible playlists, as the platform reads it.
 */
public interface PlayListInfo
{
	public int[] getPlayLists();

	public int getPlayListCount();

	public boolean isAutoPlayList();

	public int getFirstPlayList();

	public boolean isAccessToAllFlag();
}
