/*
 * Reads a length-prefixed block of directory bytes and keeps it both as one string and as a list
 * split at the byte 0x3b.
 */
package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class FileAccessInfo extends TableInfo {
	private String dirstr=null;
	private ArrayList directory=null;

	public void InitTable(ByteBuffer b) {
		try{
			short length;
			// A 2-byte length sizes the buffer, and the whole block is consumed before conversion.
			length=b.readShort();
			SetLength(length);
			byte[] data=new byte[length];
			b.get(data);
			dirstr=Get646Code(data);
			directory = GetStringListFromByteArray(data, 0x3b);
		}catch (IOException ie) {Logger.error("--BD PLATFORM--There are errors when Paser BDJO FileAccess Table",ie);}
	}

	public void Release() {
		directory.removeAll(directory);
	}
	
	public String GetDirectoryString(){
		return dirstr;
	}
	
	/*
	 * 用于设置fileaccess
	 */
	public void SetDirectoryString(String str){
		dirstr = str;
		// The length follows the string's byte count in the default charset; the directory list is
		// left as it was.
		SetLength(dirstr.getBytes().length);
	}

    public ArrayList getDirectory() {
        return directory;
    }

    public void setDirectory(ArrayList directory) {
        this.directory = directory;
    }
}
