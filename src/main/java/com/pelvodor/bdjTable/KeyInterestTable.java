package com.pelvodor.bdjTable;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.ByteBuffer;

import java.io.IOException;

/**
 * The BDJO key interest table: 32 bits, of which the top 11 flag the keys VK_PLAY, VK_STOP,
 * VK_FAST_FWD, VK_REWIND, VK_TRACK_NEXT, VK_TRACK_PREV, VK_PAUSE, VK_STILL_OFF, secondary
 * audio, secondary video and PG/textST on-off, in that order.
 */
public class KeyInterestTable extends TableInfo
{
	private int[] registerKey = new int[11];

	public void InitTable(ByteBuffer b)
	{
		try
		{
			int bits = b.getInt();
			SetLength(4);
			for (int i = 0; i < registerKey.length; i++)
			{
				registerKey[i] = (bits >>> (31 - i)) & 1;
			}
		}
		catch (IOException e)
		{
			Logger.error("--BD PLATFORM--There are errors when Paser BDJO KeyInterest Table", e);
		}
	}

	/** One entry per key, 1 when the BDJO asks for it. */
	public int[] getRegisterKey()
	{
		return registerKey.clone();
	}

	public void Release()
	{
	}
}
