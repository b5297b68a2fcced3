package org.davic.mpeg;

/**
 * An MPEG-2 service (program) of a transport stream.
 */
public class Service {

	/**
	 * Returns the elementary stream carried on the PID, or null when the service has none there.
	 * A disc title carries no PSI, so no service of this platform lists streams.
	 */
	public ElementaryStream retrieveElementaryStream(int pid) {
		return null;
	}
}
