/*
 * Parses a table of JAR entries from a ByteBuffer into a list of JarInfo objects and exposes that
 * list to callers. InitTable reads a length, an entry count and a padding byte, then hands each
 * 12-byte record to its JarInfo. How a JarInfo reads its record depends on the version that
 * TableInfoForOutside reports. Callers get the live list through getJarInfo, and
 * CreateJarInfoAddtoList and Release change it without touching the stored count.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.bdjm.TableInfoForOutside;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class AppCacheInfo extends TableInfo{
	private byte reserved_for_word_align;
	private short number_of_jar_files;
	private ArrayList jarinfo = new ArrayList();
	/**
	 * Holds one record. Any version other than 0, 1 or 2 leaves the name and language as empty
	 * strings and entry_type as 0.
	 */
	public class JarInfo{	
		private String jar_file_name = "";
		private String language_code = "";
		private byte entry_type;
		protected void SetData(byte[] data){
			switch (TableInfoForOutside.getVersion()) {
            			case 0 :
            				SetDataR3(data);
            				break;
            			case 1 :
            			case 2 :
            				SetDataR4(data);
            				break;
            			default :
            		}
		}
		/**
		 * Version 0 layout: bytes 0–4 are the file name and bytes 5–7 the language code, and
		 * entry_type is not set.
		 */
		protected void SetDataR3(byte[] data){
			byte[] temp1 = new byte[5];
			byte[] temp2 = new byte[3];
			System.arraycopy(data,0,temp1,0,5);
			System.arraycopy(data,5,temp2,0,3);
			this.jar_file_name = Get646Code(temp1);
			this.language_code = Get646Code(temp2);
			temp1 = null;
			temp2 = null;
		}
		/**
		 * Versions 1 and 2 put the entry type in byte 0 and shift the other fields by one: bytes
		 * 1–5 are the name and bytes 6–8 the language code.
		 */
		protected void SetDataR4(byte[] data){
			entry_type = data[0];
			byte[] temp1 = new byte[5];
			byte[] temp2 = new byte[3];
			System.arraycopy(data,1,temp1,0,5);
			System.arraycopy(data,6,temp2,0,3);
			this.jar_file_name = Get646Code(temp1);
			this.language_code = Get646Code(temp2);
			temp1 = null;
			temp2 = null;
		}
		/**
		 * @return Returns the jar_file_name.
		 */
		public String getJar_file_name() {
			return jar_file_name;
		}
		/**
		 * @return Returns the language_code.
		 */
		public String getLanguage_code() {
			return language_code;
		}
		public byte getEntry_type() {
			return entry_type;
		}
		public void setEntry_type(byte entry_type) {
			this.entry_type = entry_type;
		}
		public void setJar_file_name(String jar_file_name) {
			this.jar_file_name = jar_file_name;
		}
		public void setLanguage_code(String language_code) {
			this.language_code = language_code;
		}
	}
	
	private void IntAppCacheInfo(ByteBuffer RawData){
		try {
			SetLength(RawData.readInt());
			
			// A count with the top bit set is negative as a Java byte, so it goes through
			// ExchangeByteOverflow; other counts are cast straight to short.
			byte nofjarfile = RawData.readByte();
			if(nofjarfile<0){
				number_of_jar_files	= ExchangeByteOverflow(nofjarfile);
			}else{
				number_of_jar_files	= (short)nofjarfile;
			}
			
			// All entries are created before any record is read, so if a later read fails, the
			// unread entries stay in the list with empty fields.
			for(int i=0;i<number_of_jar_files;i++){
				jarinfo.add(new JarInfo());
			}
			reserved_for_word_align = RawData.readByte();
			// One 12-byte buffer is reused for every record. This works because SetData copies the
			// bytes it keeps into new arrays before the next read overwrites the buffer.
			byte[] temp = new byte[12];
			for(int i=0;i<number_of_jar_files;i++){
				RawData.read(temp);
				((JarInfo)jarinfo.get(i)).SetData(temp);
			}
			temp = null;
		} catch (IOException e) {
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO Cache Table", e);
		}
	}
		
	public void InitTable(ByteBuffer RawData){
		IntAppCacheInfo(RawData);
	}
	/** 
	 * @return Returns the number_of_jar_files.
	 */
	public short getNumber_of_jar_files() {
		return number_of_jar_files;
	}
	/**
	 * @return Returns the reserved_for_word_align.
	 */
	public byte getReserved_For_Word_Align(){
		return reserved_for_word_align;
	}
	/**
	 * @return Returns the jarinfo.
	 */
	public ArrayList getJarInfo(){
		return jarinfo;
	}
	
	/**
	 * @return Returns the JarInfo.
	 */
	public JarInfo CreateJarInfoAddtoList(){
		JarInfo temp = new JarInfo();
		jarinfo.add(temp);
		return temp;
	}

	/**
	 * release all data.
	 */
	public void Release(){
		// Empties the list but leaves number_of_jar_files unchanged.
		jarinfo.removeAll(jarinfo);
	}
	/**
	 * Appends language then name for each entry. For example, one entry with language "eng" and
	 * name "00001" gives the class name followed by [eng][00001].
	 */
	public String toString(){
		String tempjarinfo = "";
		for(int i=0;i<jarinfo.size();i++){
			tempjarinfo = tempjarinfo+"["+((JarInfo)jarinfo.get(i)).getLanguage_code()+"]";
			tempjarinfo = tempjarinfo+"["+((JarInfo)jarinfo.get(i)).getJar_file_name()+"]";
		}
		return this.getClass().getName()+tempjarinfo;
	}
	/**
	 * @param number_of_jar_files The number_of_jar_files to set.
	 */
	public void setNumber_of_jar_files(short number_of_jar_files) {
		this.number_of_jar_files = number_of_jar_files;
	}
}
