package org.havi.ui;

/**
 * One change hint handed to HLook.widgetChanged: what changed and the data that goes with it.
 */
public class HChangeData {
    public int hint;

    public Object data;

    public HChangeData(int hint, Object data) {
        this.hint = hint;
        this.data = data;
    }
}
