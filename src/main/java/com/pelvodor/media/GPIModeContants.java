/*
 * Play modes numbered 0 to 4 for play, FB, FF, pause and stop.
 */
package com.pelvodor.media;

final class GPIModeContants {
	public static final int GPI_MODE_PLAY  = 0;
	public static final int GPI_MODE_FB    = 1;
	public static final int GPI_MODE_FF    = 2;
	public static final int GPI_MODE_PAUSE = 3;
	public static final int GPI_MODE_STOP  = 4;
}
