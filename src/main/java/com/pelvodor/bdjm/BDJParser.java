/*
 * Reads one BDJO file from the disc through the virtual file system and parses it into a BDJOInfo,
 * held until the next parse or Release. A single shared instance comes from GetInstance.
 * BDJOFileToParser must run before getBDJOTableInfo or getBDJOInfo return anything but null.
 */
package com.pelvodor.bdjm;

import com.pelvodor.bdjTable.BDJOInfo;
import com.pelvodor.bdjTable.TableInfo;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;
import com.pelvodor.vfs.VirtualFileSystem;

import java.io.FileNotFoundException;

/**
 * load BDMV BDJO file then paser it into a BDJOInfo object.
 */
public class BDJParser
{
	private TableInfo bDJOInfo = null;

	private String paserFile;

	private static BDJParser dataParser = null;

	public static final String BDJO = "BD://BDJO:";

	public BDJParser(String paserFile)
	{
		this.paserFile = paserFile;
	}

	public void SetBDJParserFile(String paserFileName)
	{
		this.paserFile = paserFileName;
	}

	/**
	 * The file name counts only on the first call; later names are ignored, so change it with
	 * SetBDJParserFile.
	 */
	public static synchronized BDJParser GetInstance(String paserFileName)
	{
		if (null == dataParser)
		{
			dataParser =  new BDJParser(paserFileName);
		}
		return dataParser;
	}

	/**
	 * load BDMV BDJO file in to paser.
	 */
	public void BDJOFileToParser() 
	{
		ByteBuffer bb = null;
		VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
		// Reset first so an empty name, null data or a read error leaves null rather than the
		// previous table.
		bDJOInfo = null;
		try
		{

			if (paserFile.equals(""))
			{
				return;
			}

			String bdmvUrl = System.getProperty("bluray.disc.root");
			byte[] data = null;
			// Builds the path from the root, backslash separators and the .bdjo suffix, e.g. name
			// 00001 gives root\BDMV\BDJO\00001.bdjo.
			data = vfs.readFile(bdmvUrl + "\\BDMV\\BDJO\\" + paserFile + ".bdjo");
			if (data == null)
				return;

			bb = ByteBuffer.wrap(data);

			bDJOInfo = new BDJOInfo();
			bDJOInfo.InitTable(bb);

		}
		catch (FileNotFoundException e) 
		{
			Logger.error("--BD PLATFORM--BDJParser:Paser BDJO File",e);
		}
		finally
		{
			if(bb != null)
				bb.clear();
		}
	}

	public TableInfo getBDJOTableInfo()
	{
		return bDJOInfo;
	}

	/**
	 * Releases the parsed BDJO table, if any.
	 */
	public void Release()
	{
		if (null != bDJOInfo)
		{
			bDJOInfo.Release();
		}
	}

	/**
	 * gets the BDJOInfo value of this object.
	 * 
	 */
	public TableInfo getBDJOInfo()
	{
		return bDJOInfo;
	}
}
