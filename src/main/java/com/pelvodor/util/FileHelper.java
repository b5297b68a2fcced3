package com.pelvodor.util;

import com.pelvodor.microlog.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
	/**
	 * Copies the file src to dest (destination first). A failed copy is logged.
	 */
	public static void copyFile(String dest, String src)
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
		}
		catch (IOException e)
		{
			Logger.error("--BD PLATFORM--copyFile " + src + " to " + dest, e);
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				Logger.error("--BD PLATFORM--copyFile", e);
			}
		}
	}
}
