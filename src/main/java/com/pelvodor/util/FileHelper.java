package com.pelvodor.util;

import com.pelvodor.microlog.Logger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileHelper {
	/**
	 * Copies the file src to dest (destination first). A failed copy is logged.
	 */
	public static void copyFile(String dest, String src)
	{
		try
		{
			Files.copy(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			Logger.error("--BD PLATFORM--copyFile " + src + " to " + dest, e);
		}
	}
}
