package org.havi.ui;

/**
 * The interaction states of a HAVi component: NORMAL_STATE plus any mix of the focused, actioned and
 * disabled bits.
 */
public interface HState {
    public static final int FOCUSED_STATE_BIT = 0x01;
    public static final int ACTIONED_STATE_BIT = 0x02;
    public static final int DISABLED_STATE_BIT = 0x04;

    public static final int FIRST_STATE = 0x80;
    public static final int NORMAL_STATE = 0x80;
    public static final int FOCUSED_STATE = 0x81;
    public static final int ACTIONED_STATE = 0x82;
    public static final int ACTIONED_FOCUSED_STATE = 0x83;
    public static final int DISABLED_STATE = 0x84;
    public static final int DISABLED_FOCUSED_STATE = 0x85;
    public static final int DISABLED_ACTIONED_STATE = 0x86;
    public static final int DISABLED_ACTIONED_FOCUSED_STATE = 0x87;
    public static final int LAST_STATE = 0x87;

    /** Passed to the content setters to set the content of every state at once. */
    public static final int ALL_STATES = 0x07;
}
