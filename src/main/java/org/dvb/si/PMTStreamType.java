/*
 * Byte constants for MPEG-1 and MPEG-2 video and audio stream types.
 */
package org.dvb.si;

public interface PMTStreamType
{
    public final static byte MPEG1_VIDEO = 0x01;
    public final static byte MPEG2_VIDEO = 0x02;
    public final static byte MPEG1_AUDIO = 0x03;
    public final static byte MPEG2_AUDIO = 0x04;
}
