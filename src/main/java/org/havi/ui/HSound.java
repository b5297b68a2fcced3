package org.havi.ui;

import java.io.IOException;
import java.net.URL;

/**
 * The HSound class enables sound content to be played at request from the
 * user.
 * 
 */
public class HSound {

	/**
	 * Every HSound call goes to this one instance, which is never replaced.
	 */
	HSoundImpl actualHSound = null;
	
	/**
	 * Creates an HSound object that contains no sound content.
	 */
	public HSound() {
		actualHSound = new HSoundImpl();
	}

	/**
	 * Loads the new sound content into the HSound object.
	 * 
	 * @param pathName
	 *            path of the sound file.
	 * @throws IOException
	 *             if the operation failed
	 * @throws SecurityException
	 *             if the operation is not allowed
	 */
	public void load(String pathName) throws IOException, SecurityException {
		actualHSound.load(pathName);
	}

	/**
	 * Loads the new sound content into the HSound object.
	 * 
	 * @param url
	 *            URL of the sound file.
	 * @throws IOException
	 *             if the operation failed
	 * @throws SecurityException
	 *             if the operation is not allowed
	 */
	public void load(URL url) throws IOException, SecurityException {
		actualHSound.load(url);
	}

	/**
	 * Sets the new sound content into the HSound object byte array.
	 */
	public void set(byte[] bytes) {
		actualHSound.set(bytes);
	}

	/**
	 * Runs the sound once.
	 */
	public void play() {
		actualHSound.play();
	}

	/**
	 * Stops a loop or a sound that is currently being played.
	 */
	public void stop() {
		actualHSound.stop();
	}

	/**
	 * Runs the sound in a loop.
	 */
	public void loop() {
		actualHSound.loop();
	}

	/**
	 * dispose sound player and stop playing
	 * 
	 */
	public void dispose() {
		// Dispose only stops playback, so the object can still be loaded and played again.
		actualHSound.dispose();
	}
}
