/*
 * Reads big-endian values from a wrapped byte array while moving one absolute position forward.
 * Every read calls need first, so a short read throws EOFException before the position moves.
 * readInt, readShort and readByte build on getInt and get.
 */
package com.pelvodor.util;

import java.io.EOFException;
import java.io.IOException;

/**
 * Big-endian reader over a byte array with an absolute position. Reading or moving past the
 * end throws an EOFException.
 */
public class ByteBuffer {
	private byte[] data;
	private int pos;

	private ByteBuffer(byte[] data)
	{
		this.data = data;
		this.pos = 0;
	}

	public static ByteBuffer wrap(byte[] data)
	{
		return new ByteBuffer(data);
	}

	public void clear()
	{
		pos = 0;
	}

	public int position()
	{
		return pos;
	}

	public void position(int newPos) throws IOException
	{
		// A newPos equal to data.length is allowed; it marks the end, where any further read
		// fails.
		if (newPos < 0 || newPos > data.length)
		{
			throw new EOFException("position " + newPos + " out of " + data.length);
		}
		pos = newPos;
	}

	private void need(int n) throws IOException
	{
		// For example, at pos 6 in an 8-byte array, need(4) gives 10 > 8 and throws.
		if (pos + n > data.length)
		{
			throw new EOFException("read of " + n + " at " + pos + " out of " + data.length);
		}
	}

	public byte get() throws IOException
	{
		need(1);
		return data[pos++];
	}

	public void get(byte[] dst) throws IOException
	{
		need(dst.length);
		System.arraycopy(data, pos, dst, 0, dst.length);
		pos += dst.length;
	}

	public int getInt() throws IOException
	{
		need(4);
		// Each byte is masked with 0xFF so its sign bit does not spread; bytes 01 02 03 04 give
		// 0x01020304.
		int v = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16)
				| ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
		pos += 4;
		return v;
	}

	public short readShort() throws IOException
	{
		need(2);
		// The cast back to short keeps the sign: bytes FF FE give -2.
		short v = (short) (((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF));
		pos += 2;
		return v;
	}

	public int readInt() throws IOException
	{
		return getInt();
	}

	public byte readByte() throws IOException
	{
		return get();
	}

	public void read(byte[] dst) throws IOException
	{
		get(dst);
	}
}
