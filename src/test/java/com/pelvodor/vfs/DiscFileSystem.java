package com.pelvodor.vfs;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

/**
 * Test file system: reads files of a folder on disk (paths may mix '/' and '\'), as the engine
 * does for the platform. Used instead of the engine so the tests run without the native library.
 */
public class DiscFileSystem extends VirtualFileSystem {

	/** Makes a folder the disc root and this file system the process one. */
	public static void install(File discRoot) {
		System.setProperty("bluray.disc.root", discRoot.getPath());
		setVirtualFileSystemInstance(new DiscFileSystem());
	}

	/** Reads with its own rights, as the engine does also for an xlet's call. */
	public byte[] readFile(final String location) throws FileNotFoundException {
		try {
			return (byte[]) AccessController.doPrivileged((PrivilegedExceptionAction) () ->
					Files.readAllBytes(new File(location.replace('\\', '/')).toPath()));
		} catch (PrivilegedActionException e) {
			throw new FileNotFoundException(location);
		}
	}

	public String[] getRootPropertys() {
		return new String[0];
	}

	public void updateFileMap(String vpPath, String budaPath, int flag) {
	}

	public void setFileMap(Map fileMap) {
	}
}
