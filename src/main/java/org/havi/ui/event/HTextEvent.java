/*
 * Defines the ids a keyboard-input widget's text event can carry: a change bracketed by start and
 * end ids, text and caret changes, and caret moves by character, line or page. The ids 2019 to
 * 2027 sit after HItemEvent's 2006 to 2018 and below HFocusEvent's 2029.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HKeyboardInputPreferred;

/**
 * Text and caret event of an HKeyboardInputPreferred widget.
 */
public class HTextEvent extends AWTEvent {
    public static final int TEXT_START_CHANGE = 2019;
    public static final int TEXT_CHANGE = 2020;
    public static final int TEXT_CARET_CHANGE = 2021;
    public static final int TEXT_END_CHANGE = 2022;
    public static final int CARET_NEXT_CHAR = 2023;
    public static final int CARET_NEXT_LINE = 2024;
    public static final int CARET_PREV_CHAR = 2025;
    public static final int CARET_PREV_LINE = 2026;
    public static final int CARET_NEXT_PAGE = 2027;

    /**
     * Only the source and id reach AWTEvent; the id is not checked against the constants above.
     */
    public HTextEvent(HKeyboardInputPreferred source, int id) {
        super(source, id);
    }
}
