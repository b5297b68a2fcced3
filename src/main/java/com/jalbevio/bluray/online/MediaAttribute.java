package com.jalbevio.bluray.online;

/**
 * This class defines media attribute issues
 *
 */
public class MediaAttribute {
	/**
	 * Returns a byte array representing the VolumeID
	 * 
	 * @return A byte array representing the VolumeID
	 */
	public byte[] getVolumeID() {
		// Both getters always return a new empty array, never null.
		return new byte[0];
	}


	/**
	 * Returns a byte array representing the PMSN
	 * 
	 * @return A byte array representing the PMSN
	 */
	public byte[] getPMSN() {
		return new byte[0];
	}

}
