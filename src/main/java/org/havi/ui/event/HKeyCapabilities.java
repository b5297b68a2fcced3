package org.havi.ui.event;

import java.awt.event.KeyEvent;

/**
 * The key codes that the player's remote control delivers.
 */
public class HKeyCapabilities {
    /** Arrows, enter, digits, colour keys, playback keys and the BD-J remote keys 461..465. */
    private static final int[] SUPPORTED = {
        KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER,
        KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
        KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9,
        HRcEvent.VK_COLORED_KEY_0, HRcEvent.VK_COLORED_KEY_1, HRcEvent.VK_COLORED_KEY_2, HRcEvent.VK_COLORED_KEY_3,
        KeyEvent.VK_PAUSE, HRcEvent.VK_REWIND, HRcEvent.VK_STOP, HRcEvent.VK_PLAY, HRcEvent.VK_FAST_FWD,
        HRcEvent.VK_TRACK_PREV, HRcEvent.VK_TRACK_NEXT,
        461, 462, 463, 464, 465
    };

    /**
     * @return true when the remote control can generate keyCode
     */
    public static boolean isSupported(int keyCode) {
        for (int i = 0; i < SUPPORTED.length; i++) {
            if (SUPPORTED[i] == keyCode) {
                return true;
            }
        }
        return false;
    }
}
