package org.dvb.si;

/**
 * This interface provides a set of constant fields that represents service type for SIService.
 * @see SIService
 * @see SIRequest
 */
public interface SIServiceType
{
    /**
     * Service type is unknown.
     */
    public static final short UNKNOWN              =  -1;

    /**
     * Service is a digital television service.
     */
    public static final short DIGITAL_TELEVISION   = 0x01;
    
    /**
     * Service is a digital radio sound service.
     */
    public static final short DIGITAL_RADIO_SOUND  = 0x02;

    /**
     * Service is a Teletext service.
     */
    public static final short TELETEXT             = 0x03;

    /**
     * Service is an NVOD reference service.
     */
    public static final short NVOD_REFERENCE       = 0x04;

    /**
     * Service is an NVOD time-shifted service.
     */
    public static final short NVOD_TIME_SHIFTED    = 0x05;

    /**
     * Service is a mosaic service.
     */
    public static final short MOSAIC               = 0x06;

    /**
     * Service uses the PAL coded signal according to Recommendation ITU-R BT.470-6.
     */
    public static final short PAL                  = 0x07;

    /**
     * Service uses the SECAM coded signal according to Recommendation ITU-R BT.470-6.
     */
    public static final short SECAM                = 0x08;

    /**
     * Service uses the D/D2-MAC signal described in Draft ETR 154.
     */
    public static final short D_D2_MAC             = 0x09;

    /**
     * Service is an FM-Radio service.
     */
    public static final short FM_RADIO             = 0x0A;
    
    /**
     * Service uses the NTSC coded signal according to [ITU-R BT.470-6].
     */
    public static final short NTSC                 = 0x0B;

    /**
     * Service is Data Broadcast service.
     */
    public static final short DATA_BROADCAST       = 0x0C;


    /**
     * Service is an digital TV service that can have MHP application(s).
     */
    public static final short MHP_APPLICATION      = 0x10;
}
