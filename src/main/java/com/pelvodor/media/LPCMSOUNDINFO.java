/*
 * Holds one LPCM sound. The constructor copies the first soundDataLength bytes into a new array,
 * so later changes to the caller's array are not seen here. The sampling and bits fields default
 * to 0x01, and soundDataStartAddress stays 0 unless it is set directly.
 */
package com.pelvodor.media;

public class LPCMSOUNDINFO {

	public byte channelConfiguration;

	public byte samplingFrequency = 0x01;
	
	public byte bitsPerSample = 0x01;

	public int soundDataStartAddress;

	public int soundDataLength;

	public byte[] soundData;

	public LPCMSOUNDINFO(byte channelCfg, byte[] soundData, int soundDataLength) {
		this.channelConfiguration = channelCfg;
		this.soundData = new byte[soundDataLength];
		this.soundDataLength = soundDataLength;
		System.arraycopy(soundData, 0, this.soundData, 0, soundDataLength);
	}

	public byte getChannelConfiguration() {
		return channelConfiguration;
	}

	public byte[] getSoundData() {
		return this.soundData;
	}

	public int getSoundDataLength() {
		return this.soundDataLength;
	}

}
