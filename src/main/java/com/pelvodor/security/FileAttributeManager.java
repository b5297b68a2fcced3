package com.pelvodor.security;

/**
 * The platform's registry of the DVB attributes of persistent files
 * (org.dvb.io.persistent.FileAttributeManagerImpl). The instance created last is the manager.
 */
public abstract class FileAttributeManager {

	private static volatile FileAttributeManager manager;

	protected FileAttributeManager() {
		manager = this;
	}

	/** The registered manager, or null before one is created. */
	public static FileAttributeManager getManager() {
		return manager;
	}
}
