package org.dvb.net.rc;

/**
 * A return channel interface of the terminal.
 */
public class RCInterface {

	protected RCInterface() {
	}

	/**
	 * Takes the return channel technology, one of the MHP type values (4 = CATV); nothing reads it.
	 */
	protected void setType(int type) {
	}
}
