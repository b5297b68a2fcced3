/*
 * Exposes a TableOfAccessiblePlayLists through the PlayListInfo interface; when built from any
 * other TableInfo, the getters fall back to null, 0 or false.
 */
package com.pelvodor.bdjTable;

public class PlayListInfoImpl implements PlayListInfo {
	private TableOfAccessiblePlayLists accessPlayList=null;
	
	public PlayListInfoImpl(TableInfo playList){
		if (playList instanceof TableOfAccessiblePlayLists ) {
			accessPlayList=(TableOfAccessiblePlayLists)playList;
		}
	}

	public int[] getPlayLists() {
		if(null != accessPlayList){
			return accessPlayList.getPlayLists();
		}
		return null;
	}
	public int getPlayListCount(){
		if(null != accessPlayList){
			return accessPlayList.getNumber_of_acc_PlayLists();
		}
		return 0;
	}
	/**
	 * True only when the autostart flag is 1 and at least one playlist is listed.
	 */
	public boolean isAutoPlayList() {
		byte autoPlayListFlag=0;
		if(null != accessPlayList){
			autoPlayListFlag=accessPlayList.getAutostart_first_PlayList_flag();
		}
		if(autoPlayListFlag == 1 && accessPlayList.getNumber_of_acc_PlayLists()>0){
			return true;
		}
		return false;
	}

	public int getFirstPlayList() {
		if(null != accessPlayList){
			return accessPlayList.getFirstPlayList();
		}
		return 0;
	}

	/**
	 * Any non-zero flag counts as true.
	 */
	public boolean isAccessToAllFlag() {
		byte accessToAllFlag = 0;
		if(null != accessPlayList){
			accessToAllFlag = accessPlayList.getAccess_to_all_flag();
		}
		if(accessToAllFlag == 0){
			return false;
		}else{
			return true;
		}
	}

}
