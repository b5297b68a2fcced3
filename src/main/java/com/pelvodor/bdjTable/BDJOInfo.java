package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;
import com.pelvodor.util.bdxml.Constants;

import java.io.IOException;

/**
 * A whole .bdjo file: "BDJO", a 4-character version and 40 bytes of address table, then the
 * terminal info, application cache, accessible playlists and application management tables
 * (each a u32 length and a body), the 4-byte key interest table and the file access table.
 * Every table reads from the one buffer that starts at the file start, since the descriptors
 * align on absolute positions.
 */
public class BDJOInfo extends TableInfo
{
	private static final int FIRST_TABLE = 48;

	private String version = "";

	private TerminalInfo terminalInfo = new TerminalInfo();
	private AppCacheInfo appCacheInfo = new AppCacheInfo();
	private TableOfAccessiblePlayLists playLists = new TableOfAccessiblePlayLists();
	private ApplicationManagementTable amt = new ApplicationManagementTable();
	private KeyInterestTable keyInterestTable = new KeyInterestTable();
	private FileAccessInfo fileAccessInfo = new FileAccessInfo();

	public BDJOInfo()
	{
	}

	/**
	 * Tables the file does not reach stay empty; each table logs its own parse errors.
	 */
	public void InitTable(ByteBuffer b)
	{
		try
		{
			byte[] text = new byte[4];
			b.position(0);
			b.get(text);
			if (!Constants.BDJO.equals(Get646Code(text)))
			{
				throw new IOException("not a BDJO file");
			}
			b.get(text);
			version = Get646Code(text);

			TableInfo[] lengthPrefixed = {terminalInfo, appCacheInfo, playLists, amt};
			int start = FIRST_TABLE;
			for (int i = 0; i < lengthPrefixed.length; i++)
			{
				b.position(start);
				lengthPrefixed[i].InitTable(b);
				start += 4 + lengthPrefixed[i].GetLength();
			}
			b.position(start);
			keyInterestTable.InitTable(b);
			b.position(start + 4);
			fileAccessInfo.InitTable(b);
		}
		catch (IOException e)
		{
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO File", e);
		}
	}

	public TableInfo getTableInfobyID(Constants.TableName name)
	{
		if (name == Constants.TableName.TerminalTable)
			return terminalInfo;
		if (name == Constants.TableName.AppcacheTable)
			return appCacheInfo;
		if (name == Constants.TableName.PlaylistsTable)
			return playLists;
		if (name == Constants.TableName.AMTTable)
			return amt;
		if (name == Constants.TableName.KeyInterestTable)
			return keyInterestTable;
		if (name == Constants.TableName.FileAccessTable)
			return fileAccessInfo;
		return null;
	}

	/** The file's version field, "0100" or "0200". */
	public String getVersion()
	{
		return version;
	}

	public void Release()
	{
		TableInfo[] tables = {terminalInfo, appCacheInfo, playLists, amt, keyInterestTable, fileAccessInfo};
		for (int i = 0; i < tables.length; i++)
		{
			try
			{
				tables[i].Release();
			}
			catch (RuntimeException e)
			{
				// FileAccessInfo has no list to release when its parse failed.
				Logger.debug("--BD PLATFORM--BDJOInfo.Release:", e);
			}
		}
	}
}
