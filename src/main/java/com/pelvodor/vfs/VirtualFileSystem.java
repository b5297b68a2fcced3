package com.pelvodor.vfs;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * The process-wide file system of the player: whole-file reads of disc, VFS and binding-unit
 * files, the platform's root paths and the virtual-package redirections. The playback control
 * engine is the implementation and registers itself.
 */
public abstract class VirtualFileSystem
{
	private static VirtualFileSystem instance;

	public VirtualFileSystem()
	{
	}

	protected static void setVirtualFileSystemInstance(VirtualFileSystem vfs)
	{
		instance = vfs;
	}

	/** The registered file system, null until one is registered. */
	public static VirtualFileSystem getVirtualFileSystem()
	{
		return instance;
	}

	/** The whole file; paths may mix '/' and '\'. */
	public abstract byte[] readFile(String location) throws FileNotFoundException;

	/** The pelvodor, binding-unit, VFS and disc roots, in that order. */
	public abstract String[] getRootPropertys();

	/** Redirects reads of the virtual-package path vpPath to the binding-unit file budaPath. */
	public abstract void updateFileMap(String vpPath, String budaPath, int flag);

	public abstract void setFileMap(Map fileMap);
}
