package org.havi.ui.event;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * A set of key codes, such as the keys an HScene wants.
 */
public class HEventGroup {
    private Vector keys = new Vector();

    public void addAllArrowKeys() {
        addKeys(new int[] {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT});
    }

    public void addAllColourKeys() {
        addKeys(new int[] {HRcEvent.VK_COLORED_KEY_0, HRcEvent.VK_COLORED_KEY_1,
                HRcEvent.VK_COLORED_KEY_2, HRcEvent.VK_COLORED_KEY_3});
    }

    /** Adds each code not yet in the group. */
    private void addKeys(int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            Integer key = new Integer(codes[i]);
            if (!keys.contains(key)) {
                keys.addElement(key);
            }
        }
    }
}
