/*
 * Holds six access flags, read and write for world, organisation and application, set once in the
 * constructor and only read back by the getters.
 */
package org.dvb.io.persistent;

/**
 * Who may read and write a persistent file: everybody, the owner's organisation, the owner.
 */
public class FileAccessPermissions {

	/**
	 * The application pair stands for the owner; FileAttributes gives a file without attributes
	 * only these two as true.
	 */
	private boolean readWorld, writeWorld, readOrganisation, writeOrganisation, readApplication, writeApplication;

	/**
	 * Arguments come in pairs, read before write, from the widest scope to the owner; swapping two
	 * still compiles but gives the wrong right.
	 */
	public FileAccessPermissions(boolean readWorldAccessRight, boolean writeWorldAccessRight,
			boolean readOrganisationAccessRight, boolean writeOrganisationAccessRight,
			boolean readApplicationAccessRight, boolean writeApplicationAccessRight) {
		readWorld = readWorldAccessRight;
		writeWorld = writeWorldAccessRight;
		readOrganisation = readOrganisationAccessRight;
		writeOrganisation = writeOrganisationAccessRight;
		readApplication = readApplicationAccessRight;
		writeApplication = writeApplicationAccessRight;
	}

	public boolean hasReadWorldAccessRight() {
		return readWorld;
	}

	public boolean hasWriteWorldAccessRight() {
		return writeWorld;
	}

	public boolean hasReadOrganisationAccessRight() {
		return readOrganisation;
	}

	public boolean hasWriteOrganisationAccessRight() {
		return writeOrganisation;
	}

	public boolean hasReadApplicationAccessRight() {
		return readApplication;
	}

	public boolean hasWriteApplicationAccessRight() {
		return writeApplication;
	}
}
