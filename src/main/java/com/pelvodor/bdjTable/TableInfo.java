package com.pelvodor.bdjTable;

import com.pelvodor.util.ByteBuffer;
import com.pelvodor.util.StringHelper;
import com.pelvodor.util.bdxml.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of every BDJO table: the table's length field and the text and number helpers the
 * parsers share.
 */
public abstract class TableInfo
{
	private int length;

	/** Reads the table from the buffer's current position; parse errors are logged, not thrown. */
	public abstract void InitTable(ByteBuffer b);

	public abstract void Release();

	public void SetLength(int length)
	{
		this.length = length;
	}

	public int GetLength()
	{
		return length;
	}

	/** ISO 646 (ASCII) text: names, language codes, locators, directories. */
	protected String Get646Code(byte[] data)
	{
		return decode(data, "US-ASCII");
	}

	/** UTF-8 text: application names, class names, parameters. */
	protected String GetUTFCode(byte[] data)
	{
		return decode(data, "UTF-8");
	}

	private static String decode(byte[] data, String charset)
	{
		try
		{
			return new String(data, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(data);
		}
	}

	/** The unsigned value of a byte. */
	protected short ExchangeByteOverflow(byte b)
	{
		return (short) (b & 0xFF);
	}

	/** The unsigned value of a short. */
	protected int ExchangeByteOverflow(short s)
	{
		return s & 0xFFFF;
	}

	/** The parts of src between occurrences of flag, as XmlHelper.SplitByFlag gives them. */
	protected ArrayList SplitByFlag(String src, String flag)
	{
		return new ArrayList(Arrays.asList(XmlHelper.SplitByFlag(src, flag)));
	}

	/** The non-empty ASCII strings between separator bytes, e.g. "a;b" with 0x3b gives a, b. */
	protected ArrayList GetStringListFromByteArray(byte[] data, int separator)
	{
		return new ArrayList(Arrays.asList(StringHelper.split(Get646Code(data), String.valueOf((char) separator))));
	}
}
