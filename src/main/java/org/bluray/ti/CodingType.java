/*
 * Enumeration of stream coding types as shared constants, each known by the name it was built
 * with, plus a mapping from the numeric stream_coding_type of a playlist's STN table to those
 * constants. With no equals override, two CodingType values are equal only when they are the same
 * object, so the constants are compared by reference. toString returns the stored name.
 */
package org.bluray.ti;

/**
 * The coding of a stream of a play item.
 */
public class CodingType {

    public static final CodingType MPEG2_VIDEO = new CodingType("MPEG2_VIDEO");

    public static final CodingType MPEG4_AVC_VIDEO = new CodingType("MPEG4_AVC_VIDEO");

    public static final CodingType SMPTE_VC1_VIDEO = new CodingType("SMPTE_VC1_VIDEO");

    public static final CodingType LPCM_AUDIO = new CodingType("LPCM_AUDIO");

    public static final CodingType DOLBY_AC3_AUDIO = new CodingType("DOLBY_AC3_AUDIO");

    public static final CodingType DTS_AUDIO = new CodingType("DTS_AUDIO");

    public static final CodingType DOLBY_LOSSLESS_AUDIO = new CodingType("DOLBY_LOSSLESS_AUDIO");

    public static final CodingType DOLBY_DIGITAL_PLUS_AUDIO =
        new CodingType("DOLBY_DIGITAL_PLUS_AUDIO");

    public static final CodingType DTS_HD_AUDIO_EXCEPT_XLL =
        new CodingType("DTS_HD_AUDIO_EXCEPT_XLL");

    public static final CodingType DTS_HD_AUDIO_XLL = new CodingType("DTS_HD_AUDIO_XLL");

    public static final CodingType DTS_HD_AUDIO_LBR = new CodingType("DTS_HD_AUDIO_LBR");

    public static final CodingType PRESENTATION_GRAPHICS = new CodingType("PRESENTATION_GRAPHICS");

    public static final CodingType INTERACTIVE_GRAPHICS = new CodingType("INTERACTIVE_GRAPHICS");

    public static final CodingType TEXT_SUBTITLE = new CodingType("TEXT_SUBTITLE");

    private String name;

    /**
     * Protected so subclasses can add types; within this class the name is used only by toString.
     */
    protected CodingType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /**
     * Maps a stream_coding_type of the playlist's STN table to its coding type; null for a value
     * BD-ROM does not define.
     */
    public static CodingType mapCodingType(int streamCodingType) {
        // Example: 0x1B gives MPEG4_AVC_VIDEO and 0x92 gives TEXT_SUBTITLE; any unlisted value,
        // such as 0 or a negative number, falls to default and returns null, so callers must test
        // for null.
        switch (streamCodingType) {
        case 0x02:
            return MPEG2_VIDEO;
        case 0x1B:
            return MPEG4_AVC_VIDEO;
        case 0xEA:
            return SMPTE_VC1_VIDEO;
        case 0x80:
            return LPCM_AUDIO;
        case 0x81:
            return DOLBY_AC3_AUDIO;
        case 0x82:
            return DTS_AUDIO;
        case 0x83:
            return DOLBY_LOSSLESS_AUDIO;
        // Both 0x84 and 0xA1 map to DOLBY_DIGITAL_PLUS_AUDIO, so a coding type cannot be turned
        // back into one unique code.
        case 0x84:
        case 0xA1:
            return DOLBY_DIGITAL_PLUS_AUDIO;
        case 0x85:
            return DTS_HD_AUDIO_EXCEPT_XLL;
        case 0x86:
            return DTS_HD_AUDIO_XLL;
        case 0xA2:
            return DTS_HD_AUDIO_LBR;
        case 0x90:
            return PRESENTATION_GRAPHICS;
        case 0x91:
            return INTERACTIVE_GRAPHICS;
        case 0x92:
            return TEXT_SUBTITLE;
        default:
            return null;
        }
    }
}
