/*
 * Event that carries a new DFC code; getNewDFC returns the int given to the constructor unchanged.
 */
package org.dvb.media;

public class DFCChangedEvent extends VideoFormatEvent {

	private int newdfc;

	public DFCChangedEvent(Object source, int newdfc) {
		super(source);
		this.newdfc = newdfc;
	}

	public int getNewDFC() {
		return this.newdfc;
	}

}
