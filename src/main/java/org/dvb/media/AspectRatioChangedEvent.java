/*
 * Event that carries a new aspect ratio code; getNewRatio returns the int given to the constructor
 * unchanged.
 */
package org.dvb.media;

public class AspectRatioChangedEvent extends VideoFormatEvent {

	private int newratio;

	public AspectRatioChangedEvent(Object source, int newratio) {
		super(source);
		this.newratio = newratio;
	}

	public int getNewRatio() {
		return this.newratio;
	}
}
