/*
 * Parses the accessible playlists table: a 4-byte length, a 4-byte header whose first bits pack
 * the playlist count and two flags, then one 6-byte entry per playlist whose first 5 bytes are its
 * name. Names are kept both as PlayListInfo objects and in the PlayListString array. That array is
 * built once at parse time and is not refreshed by later edits. Playlist numbers are derived by
 * parsing the names as decimal integers.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class TableOfAccessiblePlayLists extends TableInfo
{
	/**
	 * Taken from the top 11 bits of the header; it bounds the entry loops.
	 */
	private short number_of_acc_PlayLists; //unsigned bit 11
	private byte access_to_all_flag; //unsigned bit 1
	private byte autostart_first_PlayList_flag; //unsigned bit 1
	/**
	 * Raw list of PlayListInfo objects in table order.
	 */
	private ArrayList playListInfo=new ArrayList(); //playlist name
	/**
	 * Names captured at parse time; they can be replaced through setPlayListStr.
	 */
	private String[] PlayListString;

	private void IntTableOfAccessiblePlayLists(ByteBuffer b)
	{
		try {
			int length = b.getInt();
			SetLength(length);
			// Analyze examines only the first two of these four header bytes.
			byte[] dataB=new byte[4];
			b.get(dataB);
			Analyze(dataB);
			// The objects are created first so that each iteration of the next loop fills a fixed
			// slot by index.
			for(int i=0;i<number_of_acc_PlayLists;i++){
				playListInfo.add(new PlayListInfo());
			}
			// Each entry is a 5-byte name followed by one byte that is skipped.
			dataB=new byte[5];
			for(int i=0;i<number_of_acc_PlayLists;i++){
				b.get(dataB);
				((PlayListInfo)playListInfo.get(i)).SetData(dataB);
				int temp=b.position()+1;
				b.position(temp);
			}
			PlayListString=new String[playListInfo.size()];
			for(int i=0;i<playListInfo.size();i++){
				PlayListString[i] = ((PlayListInfo)playListInfo.get(i)).GetPlayListName();
			}
		} catch (IOException ie) {
			// A read error keeps any entries already created, and PlayListString is not built if
			// the error comes before it.
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO Accessibleplaylists Table",ie);
		}
	}

	/**
	 * The count is byte 0, routed through ExchangeByteOverflow when negative, shifted left by 3,
	 * plus the top 3 bits of byte 1; the next two bits of byte 1 are the access-to-all and
	 * autostart flags. Example: bytes 0x01 and 0x50 give count (1<<3)+2 = 10, access flag 1 and
	 * autostart flag 0.
	 */
	private void Analyze(byte[] dataB)
	{
		int number_of_acc_PlayLists;
		short a;
		//number_of_acc_PlayLists占11位，所以取dataB[0]，转byte为short，因为最高位是符号位，即0表示正数，1表示负数
		if(dataB[0] < 0)
			a=ExchangeByteOverflow(dataB[0]);
		else
			a=(short)dataB[0];
		// The & 0x7 mask drops the sign extension that >> brings in when byte 1 is negative.
		number_of_acc_PlayLists=(a<<3)+((dataB[1]>>5)&0x7);
		this.number_of_acc_PlayLists=(short)number_of_acc_PlayLists;
		access_to_all_flag=(byte)((dataB[1]>>4)&0x1);
		autostart_first_PlayList_flag=(byte)((dataB[1]>>3)&0x1);
	}
	public void InitTable(ByteBuffer b) {
		IntTableOfAccessiblePlayLists(b);
	}

	public short getNumber_of_acc_PlayLists()
	{
		return number_of_acc_PlayLists;
	}
	public byte getAccess_to_all_flag()
	{
		return access_to_all_flag;
	}
	public byte getAutostart_first_PlayList_flag()
	{
		return autostart_first_PlayList_flag;
	}
	/**
	 * Returns a new array of playlist numbers; a name that is not a decimal integer yields -1 at
	 * its position.
	 */
	public int[] getPlayLists(){
		int[] playLists;
		playLists=new int[playListInfo.size()];
		for(int i=0;i<playListInfo.size();i++){
			playLists[i]=((PlayListInfo)playListInfo.get(i)).GetPlayListNameByInt();
		}
		return playLists.clone();
	}
	/*
	 * TableOfAccessiblePlayLists中的第一个Playlist
	 */
	public int getFirstPlayList(){
		// 0 unless the autostart flag is 1 and the list is non-empty; then it is the first entry's
		// number, or -1 if that name does not parse.
		int firstplaylist = 0;
		if(getAutostart_first_PlayList_flag() == 1 && !playListInfo.isEmpty()){
			firstplaylist = ((PlayListInfo)playListInfo.get(0)).GetPlayListNameByInt();
		}
		return firstplaylist;
	}
	public void Release() {

		// Empties the list; the count and PlayListString keep their values.
		playListInfo.removeAll(playListInfo);
	}

	/**
	 * Entries are printed through PlayListInfo's default toString, not by their names.
	 */
	public String toString(){
		String palyListStr="";
		String s = new StringBuffer().append("[number_of_acc_PlayLists=").append(number_of_acc_PlayLists).append("]").toString();
		s = new StringBuffer().append(s).append("[access_to_all_flag=").append(access_to_all_flag).append("]").toString();
		s = new StringBuffer().append(s).append("[autostart_first_PlayList_flag=").append(autostart_first_PlayList_flag).append("]").toString();
		for(int i=0;i<playListInfo.size();i++){
			s = new StringBuffer().append(s).append("[playList").append(i).append("=").append(playListInfo.get(i)).append("]").toString();
		}
		s=new StringBuffer().append(getClass().getName()).append(s).toString();
		return s;
	}
	public String[] getPlayListStr() {
		return PlayListString;
	}
	public void setPlayListStr(String[] playListStr) {
		PlayListString = playListStr;
	}
	public void setAccess_to_all_flag(byte access_to_all_flag) {
		this.access_to_all_flag = access_to_all_flag;
	}
	public void setAutostart_first_PlayList_flag(
			byte autostart_first_PlayList_flag) {
		this.autostart_first_PlayList_flag = autostart_first_PlayList_flag;
	}
	public void setNumber_of_acc_PlayLists(short number_of_acc_PlayLists) {
		this.number_of_acc_PlayLists = number_of_acc_PlayLists;
	}
	
    public ArrayList getPlayListInfo() {
		return playListInfo;
	}
	public void setPlayListInfo(ArrayList playListInfo) {
		this.playListInfo = playListInfo;
	}    
    
	/**
	 * Appends an entry with no name; number_of_acc_PlayLists and PlayListString are not updated.
	 */
	public PlayListInfo CreatePlayListtoArray(){
		PlayListInfo 	tableofaccessibleplaylistsPlayList= new PlayListInfo();
		playListInfo.add(tableofaccessibleplaylistsPlayList);
		return tableofaccessibleplaylistsPlayList;
	}   
    
	public class PlayListInfo{
		private String playListName;
		/**
		 * Converts the 5 raw bytes to a string through the table's Get646Code.
		 */
		private void SetData(byte[]b){
			playListName = Get646Code(b);
		}
		public String GetPlayListName(){
			return playListName;
		}
		public void setPlayListName(String playListName) {
			this.playListName = playListName;
		}
		/**
		 * Returns -1, after printing the stack trace, when the name is null or is not a decimal
		 * int.
		 */
		public int GetPlayListNameByInt(){
			int intTemp=-1;
			try{
				intTemp = Integer.parseInt(playListName);
			}catch(Exception e){
				e.printStackTrace();
			}
			return intTemp;
		}
	}
}
