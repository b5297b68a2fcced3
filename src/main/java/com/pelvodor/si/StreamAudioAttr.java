/*
 * Attributes of an audio stream: the coding type from the base class, plus sampling frequency,
 * presentation type and language code, all set in the constructor. STNTable reads the language
 * code by casting the attributes stored under its primary audio index to this type.
 */
package com.pelvodor.si;

public class StreamAudioAttr extends StreamAttributes
{

    /**int, sampling frequency*/
    private int sampling_frequency;

    /**int, audio_presentation_type*/
    private int audio_presentation_type;

    /**String, audio language code*/
    private String audio_language_code;

    protected StreamAudioAttr(int codingType, int sampling_frequency,
    		int audio_presentation_type, String audio_language_code ) 
    {
    	super(codingType);
    	this.sampling_frequency = sampling_frequency;
    	this.audio_presentation_type = audio_presentation_type;
    	this.audio_language_code = audio_language_code;
    }

	public String getAudio_language_code() {
		return audio_language_code;
	}

	public int getAudio_presentation_type() {
		return audio_presentation_type;
	}

	public int getSampling_frequency() {
		return sampling_frequency;
	}
}
