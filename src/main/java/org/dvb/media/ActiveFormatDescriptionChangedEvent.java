/*
 * Event that carries a new active format description code; getNewFormat returns the int given to
 * the constructor unchanged.
 */
package org.dvb.media;

public class ActiveFormatDescriptionChangedEvent extends VideoFormatEvent {

	private int newformat;

	public ActiveFormatDescriptionChangedEvent(Object source,
			int newformat) {
		super(source);
		this.newformat = newformat;
	}

	public int getNewFormat() {
		return this.newformat;
	}
}
