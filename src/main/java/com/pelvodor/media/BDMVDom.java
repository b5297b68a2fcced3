/*
 * Defines byte codes 0 through 9 as constants in a final holder class, with 0 named as invalid;
 * the class itself has no behavior.
 */
package com.pelvodor.media;

final class BDMVDom {

    public static final byte BDMV_DOM_INVALID = 0;  // Invalid DOM
    public static final byte BDMV_DOM_FP =1;
    public static final byte BDMV_DOM_TOPMENU=2;
    public static final byte BDMV_DOM_RESERVED2 = 3; 
    public static final byte BDMV_DOM_PLAY=4;
    public static final byte BDMV_DOM_STOP=5;
    public static final byte BDMV_DOM_MVJ=6; 
    public static final byte BDMV_DOM_BUTTON=7;
    public static final byte BDMV_DOM_BDJ_WAIT=8;
    public static final byte BDMV_DOM_BDJ_WAIT_WITHOUT_DISC = 9;
}
