package com.pelvodor.security.permission;

import java.io.File;
import java.util.EventObject;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAttributes;

/**
 * Tells the policy that the DVB attributes of a persistent file changed. The source is the file.
 */
public class FilePermissionChangedEvent extends EventObject {

	private FileAttributes attributes;
	private AppID owner;

	/**
	 * @param file the file
	 * @param attrs its new attributes
	 * @param owner the application that owns the file
	 */
	public FilePermissionChangedEvent(File file, FileAttributes attrs, AppID owner) {
		super(file);
		this.attributes = attrs;
		this.owner = owner;
	}

	/** The owner of the file. */
	public AppID getID() {
		return owner;
	}

	public File getFile() {
		return (File) getSource();
	}

	public FileAttributes getFileAttributes() {
		return attributes;
	}
}
