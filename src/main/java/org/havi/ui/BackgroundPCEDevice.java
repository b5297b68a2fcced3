/*
 * Draws Java graphics off screen and copies them to the playback control engine's background
 * layer. Callers paint through getGraphics into a 1920x1080 image, and RefreshScreen then copies
 * an imgWidth by imgHeight area into an int array and writes it to the layer.
 */
package org.havi.ui;

import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

public class BackgroundPCEDevice {
	PlaybackControlEngine pce;
	int imgWidth = 0;
	int imgHeight = 0;
	/**
	 * Pixel buffer big enough for a full 1920x1080 frame, with one ARGB int per pixel.
	 */
	int[] javaGraphic = new int[1920 * 1080];
	BufferedImage im;

	public BackgroundPCEDevice() {
		pce = PlaybackControlEngine.getInstance();
		GraphicsEnvironment gEvn = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice gDev = gEvn.getDefaultScreenDevice();
		GraphicsConfiguration gConf = gDev.getDefaultConfiguration();
		im = gConf.createCompatibleImage(1920, 1080);
		Init();
	}

	/**
	 * Initialises the background layer only when the engine is open; returns false without doing
	 * anything otherwise.
	 */
	public boolean Init() {
		if(pce.isOpen()){
			pce.BackgroundLayerInit();
			return true;
		}else{
			return false;
		}
	}

	public void Exit() {
		pce.BackgroundLayerDestroy();
	}

	public void RefreshScreen() {
		// Copies the pixels row by row with a scan size of imgWidth, so rows are packed with no
		// gaps in between.
		im.getRGB(0, 0, imgWidth, imgHeight, javaGraphic, 0, imgWidth);
		pce.BackgroundLayerSetFormat(32);
		pce.BackgroundLayerSetBound(0, 0, imgWidth, imgHeight);
		// Pitch is the number of bytes per row: 32-bit pixels use 4 bytes each, so a width of 1920
		// gives 7680.
		pce.BackgroundLayerSetPitch(imgWidth * 4);
		pce.BackgroundLayerWrite(javaGraphic);
		pce.BackgroundLayerSetVisible(true);
	}

	public Graphics getGraphics() {
		return im.getGraphics();
	}

}
