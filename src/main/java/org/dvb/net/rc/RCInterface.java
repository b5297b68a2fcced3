package org.dvb.net.rc;

/**
 * A return channel interface of the terminal.
 */
public class RCInterface {

	private int type;

	protected RCInterface() {
	}

	/**
	 * Sets the return channel technology, one of the MHP type values (4 = CATV).
	 */
	protected void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
