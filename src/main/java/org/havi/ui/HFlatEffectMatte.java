/*
 * Holds an array of matte values as animation frames, plus a started flag, a frame position, a
 * repeat count, a delay and a play mode. start and stop only flip the flag that isAnimated
 * reports. setMatteData stops and then restarts around the swap when the animation is running.
 */
package org.havi.ui;

public class HFlatEffectMatte implements HMatte, HAnimateEffect{
	private boolean started = false;
	private int position = 0;
	private float[] matteData = null;
	private int repeatCount = 0;
	private int delay = 0;
	private int playMode = HAnimateEffect.PLAY_REPEATING;

	public HFlatEffectMatte() {
	}

	public HFlatEffectMatte(float[] matteDatas) {
		matteData = matteDatas;
	}

	public void setMatteData(float[] matteDatas) {
		// An empty array is rejected, and a null one fails on its length with a
		// NullPointerException.
		if(matteDatas.length <= 0) 
			throw new IllegalArgumentException("Invalide MatteData");
		boolean s = started;
		if(started){
			stop();
		}
		matteData = matteDatas;
		if(s){
			start();
		}
	}

	public float[] getMatteData() {
		return matteData;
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
	 * Negative values become 0 and values past the end become the last index; while there is no
	 * data, a non-negative position is ignored.
	 */
	public void setPosition(int position) {
		if(position < 0 )
			this.position = 0;
		else if(matteData != null){
			if(position >= matteData.length)
				this.position = matteData.length -1;
			else 
				this.position = position;
		}
	}

	public int getPosition() {
		return position;
	}

	public void setRepeatCount(int count) {
		repeatCount = count; 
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

	/**
	 * Values other than the two play modes leave the current mode unchanged.
	 */
	public void setPlayMode(int playMode) {
		if(playMode == HAnimateEffect.PLAY_ALTERNATING)
			this.playMode = playMode;
		if(playMode == HAnimateEffect.PLAY_REPEATING)
			this.playMode = playMode;
	}

	public int getPlayMode() {
		return playMode;
	}
}
