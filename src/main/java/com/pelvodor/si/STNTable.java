package com.pelvodor.si;

import com.pelvodor.microlog.Logger;

/**
 * Stream counts plus one stream info array per category, indexed by the *_STREAM_INDEX constants 0
 * to 6.
 */
public class STNTable {


    /** primary video stream index.*/
    public static final int PRIMARY_VIDEO_STREAM_INDEX = 0;

    /** primary audio stream index.*/
    public static final int PRIMARY_AUDIO_STREAM_INDEX = 1;

    /** PG stream index.*/
    public static final int PG_STREAM_INDEX = 2;

    /** IG stream index.*/
    public static final int IG_STREAM_INDEX = 3;


    /** secondary audio stream index.*/
    public static final int SECOND_AUDIO_STREAM_INDEX = 4;

    /** secondary video stream index.*/
    public static final int SECOND_VEDIO_STREAM_INDEX = 5;

    /** PiPPG text subtitle stream index*/
    public static final int PIPPG_STREAM_INDEX = 6;

    /**primary video stream number*/
    private int primary_video_stream_number;

    /**primary audio stream number*/
    private int primary_audio_stream_number;

    /**PG text subtitle stream number*/
    private int PG_textST_stream_number;

    /**IG stream number*/
    private int IG_stream_number;

    /**secondary audio stream number*/
    private int secondary_audio_stream_number;

    /**secondary video stream number*/
    private int secondary_video_stream_number;

    /**PiP PG text subtitle stream number*/
    private int PiP_PG_textST_stream_number;


    /**Array, all the stream informations, length is 7, which can describe in STNTable class.*/
    private StreamInfo[][] streamInfo;


    /**
     * Class constructor
     */
    public STNTable(int primary_video_stream_number, int primary_audio_stream_number, 
            int PG_textST_stream_number, int IG_stream_number, int secondary_audio_stream_number,
            int secondary_video_stream_number, int PiP_PG_textST_stream_number )
    {
        // Seven slots, one per index constant; each stays null until setStreamInfo fills it.
        streamInfo = new StreamInfo[7][];
        this.IG_stream_number = IG_stream_number;
        this.PG_textST_stream_number = PG_textST_stream_number;
        this.PiP_PG_textST_stream_number = PiP_PG_textST_stream_number;
        this.primary_audio_stream_number = primary_audio_stream_number;
        this.primary_video_stream_number = primary_video_stream_number;
        this.secondary_audio_stream_number = secondary_audio_stream_number;
        this.secondary_video_stream_number = secondary_video_stream_number;       
    }


    public int getIG_stream_number() {
        return IG_stream_number;
    }

    public int getPG_textST_stream_number() {
        return PG_textST_stream_number;
    }

    public int getPiP_PG_textST_stream_number() {
        return PiP_PG_textST_stream_number;
    }

    public int getPrimary_audio_stream_number() {
        return primary_audio_stream_number;
    }

    public int getPrimary_video_stream_number() {
        return primary_video_stream_number;
    }

    public int getSecondary_audio_stream_number() {
        return secondary_audio_stream_number;
    }

    public int getSecondary_video_stream_number() {
        return secondary_video_stream_number;
    }

    /**
     * The internal array itself is returned, so changes made by the caller show up in this table.
     */
    public StreamInfo[][] getStreamInfo() {
        return streamInfo;
    }

    /**
     * Set STN table stream info.

     * @param streamType stream index
     * @param stream stream infos
     */
    public void setStreamInfo(int streamType, StreamInfo stream[])
    {
        // streamType must be 0 to 6 or this throws ArrayIndexOutOfBoundsException; the array
        // reference is stored as given and replaces any earlier one.
        streamInfo[streamType] = stream;
    }

    /**
     * get stream's coding type

     * @return int[] result
     */
    public int[] getStreamCodingType(int streamIndex)
    {
        // An unset slot gives an empty array; each StreamInfo in a set slot needs non-null
        // attributes.
        if ( streamInfo[streamIndex] == null ) return new int[0];
        int numOfStreams = streamInfo[streamIndex].length;
        int[] result = new int[numOfStreams];

        for(int i=0; i<numOfStreams; i++)
        {
            result[i] = streamInfo[streamIndex][i].getStreamAttr().getCodingType();
        }
        return result;
    }
    
    /**
     * get stream's language code

     * @return String[] result
     */
    public String[] getStreamLanguageCode(int streamIndex)
    {
    	// Only primary audio and PG slots are handled, and their entries must hold StreamAudioAttr
    	// and StreamPGAttr respectively. Other indexes log an error and return an all-null array
    	// of the slot's length, unless the slot is unset.
    	if ( streamInfo[streamIndex] == null ) return new String[0];
        int size = streamInfo[streamIndex].length;
        String result[] = new String[size];

        switch ( streamIndex )
        {
        case PRIMARY_AUDIO_STREAM_INDEX:

            for ( int i = 0; i < size; ++i )
            {
                result[i] = ( ( StreamAudioAttr )( streamInfo[streamIndex][i].getStreamAttr() ) ).getAudio_language_code();
            }

            break;

        case PG_STREAM_INDEX:

            for ( int i = 0; i < size; ++i )
                result[i] = ( ( StreamPGAttr )( streamInfo[streamIndex][i].getStreamAttr() ) ).getPG_language_code();

            break;

        default:
            Logger.error("get Stream Language code error, stream type error!");
        }
        return result;
    }

}
