/*
 * Stores a sequence of matte images with animation settings as plain fields; start and stop only
 * toggle the flag that isAnimated reports, and nothing here advances the position.
 */
package org.havi.ui;

import java.awt.Image;
import java.awt.Point;

public class HImageEffectMatte implements HMatte, HAnimateEffect {

	private boolean started = false;
	private int position = 0;
	private Point offSet = new Point(0, 0);
	private int iOffSet = 0;
	private Image matteData[] = null;
	private int repeatCount = 0;
	private int delay = 0;
	private int playMode = 1;


	public HImageEffectMatte() {
	}


	public HImageEffectMatte(Image[] images) {
		matteData = images;
	}


	public void setMatteData(Image[] images) {
		matteData = images;
	}


	public Image[] getMatteData() {
		return matteData;
	}


	/**
	 * Only one offset is kept: each call replaces both the point and the index it belongs to.
	 */
	public void setOffset(Point offset, int offsetIndex) {
		offSet = offset;
		iOffSet = offsetIndex;
	}


	/**
	 * Returns the stored point only for the index last passed to setOffset, otherwise null.
	 */
	public Point getOffset(int offsetIndex) {
		if (iOffSet == offsetIndex)
			return offSet;
		return null;
	}


	public void start() {
		started = true;
	}


	public void stop() {
		started = false;
	}


	public boolean isAnimated() {
		return started;
	}


	/**
	 * Clamps into the array range: with three images, 5 becomes 2 and -1 becomes 0; with no array
	 * set, non-negative values leave the position unchanged.
	 */
	public void setPosition(int position) {
		if (position < 0)
			this.position = 0;
		else if (matteData != null) {
			if (position >= matteData.length)
				this.position = matteData.length - 1;
			else
				this.position = position;
		}
	}


	public int getPosition() {
		return position;
	}


	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}


	public int getRepeatCount() {
		return repeatCount;
	}


	public void setDelay(int delay) {
		this.delay = delay;
	}


	public int getDelay() {
		return delay;
	}


	// only play modes 1 and 2 are accepted
	public void setPlayMode(int mode) {
		if (mode == 2)
			this.playMode = mode;
		if (mode == 1)
			this.playMode = mode;
	}


	public int getPlayMode() {
		return playMode;
	}
}
