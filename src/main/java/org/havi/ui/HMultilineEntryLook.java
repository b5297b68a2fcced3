/*
 * Paints a multiline text entry: the wrapped lines shifted vertically by offsetY, an optional
 * vertical scroll bar along the right edge, and a blinking caret driven by a separate caret
 * thread. The mouse, drag and key handlers move the scroll bar thumb (VScrollBarPointY) and the
 * text offset (offsetY) together, so a one-line scroll shifts the thumb by offsetValue pixels and
 * the text by one line height. renderVisible fills lines, stringHeight, validHeight and
 * currentLine, which the handlers and the line-break queries then read. setFirstState puts the
 * scroll state back to its initial values.
 */
package org.havi.ui;

import com.pelvodor.util.LinkedList;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HKeyEvent;

public class HMultilineEntryLook extends HSinglelineEntryLook {
    /**
     * Colour of the thumb and of both arrow blocks; scrollBarBg fills the track behind them.
     */
    private Color scrollBarColor;
    private Color scrollBarBg;
    private Color arrowheadColor;
    /**
     * Wrapped lines as last fetched by renderVisible; the line-break queries and the BACK_SPACE
     * handling read this list, so they need renderVisible to have run first.
     */
    private LinkedList lines;

    private int stringHeight;
    /**
     * Pixels the thumb moves per scrolled line; shrinks in drawScrollBar when the thumb would fall
     * below its minimum height.
     */
    private int offsetValue;
    /**
     * Top of the scroll track; the top arrow block spans initializationY to initializationY +
     * smallBlockHeight, and the thumb never rises above its lower edge.
     */
    private int initializationY;
    private int smallBlockHeight;
    private int scrollBarHeight;
    private int currentLine;
    /**
     * Minimum thumb height in pixels.
     */
    private int smallestOffsetValue;
    /**
     * False until drawScrollBar first places the thumb just under the top arrow block;
     * setFirstState clears it so the thumb is placed again.
     */
    private boolean firstSet;
    /**
     * Passed as the raised flag to fill3DRect, so false draws the arrow block sunk while it is
     * pressed.
     */
    private boolean topBlockPress;
    private boolean bottomBlockPress;
    /**
     * Set on a press inside the thumb and cleared on release; only while true do drag events move
     * the thumb.
     */
    private boolean needDragged;
    /**
     * Once set, drawScrollBar keeps the thumb height at smallestOffsetValue instead of recomputing
     * it; BACK_SPACE handling can clear it.
     */
    private boolean useSmallHeight;
    public int VScrollBarPointY;
    public int scrollBarWidth;
    public boolean isDrawScrollBar;
    public int offsetY;

    public HMultilineEntryLook() {
        this.VScrollBarPointY = 0;
        this.scrollBarColor = new Color(0, 128, 255);
        this.scrollBarBg = new Color(0, 100, 160);
        this.arrowheadColor = Color.black;
        this.scrollBarWidth = 30;

        this.offsetY = 0; // offset for string extending visible area
        this.stringHeight = 0;
        this.offsetValue = 10;
        this.initializationY = 0;
        this.smallBlockHeight = 30;
        this.currentLine = 0;
        this.smallestOffsetValue = 20;
        this.firstSet = false;
        this.topBlockPress = true;
        this.bottomBlockPress = true;
        this.needDragged = false;
        this.useSmallHeight = false;
        this.isDrawScrollBar = true;
    }

    /**
     * Recomputes the text area from insets, narrowing it by scrollBarWidth when the bar is shown,
     * so text and bar do not overlap.
     */
    public void renderVisible(Graphics g, HVisible visible, int width) {
        lMarg = insets.left;
        rMarg = insets.right;
        tMarg = insets.top;
        bMarg = insets.bottom;
        validHeight = visible.getHeight() - tMarg - bMarg;
        validWidth = visible.getWidth() - lMarg - rMarg;

        if (isDrawScrollBar)
            validWidth -= scrollBarWidth;

        g.setClip(0, 0, visible.getWidth(), visible.getHeight());

        HMultilineEntry multSingEnt = (HMultilineEntry) visible;
        g.setFont(visible.getFont());
        FontMetrics fm = g.getFontMetrics(g.getFont());
        setCaretColor(visible);
        // A null line list becomes empty, so nothing is drawn but the bar and caret code still
        // run.
        lines = multSingEnt.getBreakTextContent();
        if (lines == null)
            lines = new LinkedList(); 

        stringHeight = fm.getHeight();
        // Draw each line in turn.

        for (int i = 0; i < lines.size(); ++i) {
            String line = (String) lines.get(i);
            if (line != "") {
                startX = lMarg;
                // Baseline of line i is its row top plus the ascent; adding offsetY in the draw
                // call shifts all rows up as the view scrolls down.
                startY = tMarg + i * stringHeight + fm.getAscent();
                g.setColor(visible.getForeground());
                g.drawString(line, startX, startY + offsetY);
            }
        }

        if (isDrawScrollBar)
            drawScrollBar(g, visible);

        // The caret x offset is the pixel width of the current line's text before the caret; if
        // the char position lies past the line's end or the line is missing, the prefix stays
        // empty and the caret sits at the line start.
        currentLine = multSingEnt.currentLine();
        caretPosition = startX;

        String caretString = "";
        if ((lines.size() > 0) && (currentLine <= lines.size() - 1)) {
            if (multSingEnt.charPosition() <=
                ((String) lines.get(currentLine)).length()) {
                caretString = ((String) lines.get(currentLine))
                        .substring(0, multSingEnt.charPosition());
            }
        }
        caretPosition = fm.stringWidth(caretString);

        if (multSingEnt.isSelected()) {
            drawCaret(g, (HMultilineEntry) visible, lines);
        } else {
            // When not selected, the caret is not drawn and no new caret thread is started; one
            // that has ended is marked daemon.
            if (caretColor != null && !caretColor.isAlive())
                caretColor.setDaemon(true);
        }
    }

    /**
     * Resets scroll and caret state: offsets and the thumb height return to zero or defaults, the
     * entry's line list is cleared, and clearing firstSet makes the next drawScrollBar put the
     * thumb back at the top of the track.
     */
    public void setFirstState(HVisible visible) {
        HMultilineEntry mEntry = (HMultilineEntry) visible;
        offsetY = 0;
        startX = 0;
        startY = 0;
        offsetValue = 10;
        initializationY = 0;
        scrollBarHeight = 0;

        mEntry.lines = null;
        if (mEntry.getTextContent(HState.NORMAL_STATE) != null) {
            mEntry.setCaretCharPosition(0);
        }
        useSmallHeight = false;
        firstSet = false;
    }

    /**
     * Draws the caret as CaretWidth one-pixel vertical lines spanning the current line's row, from
     * its top to the next row's top, both moved by offsetY.
     */
    private void drawCaret(Graphics g, HMultilineEntry mEntry,
                           LinkedList lines) {
        // One caret thread at a time: it sleeps off the painting thread, then repaints the caret.
        if (caretColor == null || caretColor.done) {
            caretColor = new ThreadCaret();
            caretColor.setPriority(4);
            caretColor.setDaemon(true);
            caretColor.component = mEntry;
            caretColor.start();
        }
        color = caretColor.getColor();

        // The caret thread alternates colours. Only the phase that reports the caret colour draws
        // it, while the thread's repaint refreshes the caret area in either phase.
        if (color != getCaretColor()) {
            return;
        }
        g.setColor(color);
        for (int i = 0; i < CaretWidth; i++) {
            g.drawLine(caretPosition + lMarg + i, currentLine * stringHeight +
                       tMarg + offsetY, caretPosition + lMarg + i,
                       (currentLine + 1) * stringHeight +
                       tMarg + offsetY);
        }
    }

    /**
     * Repaints only the caret's rectangle, matching the area drawCaret paints, so the caret thread
     * can blink it without redrawing the text.
     */
    public void repaintCaret(HVisible visible) {
        int leftInsets = lMarg;

        visible.repaint(caretPosition + leftInsets, currentLine * stringHeight +
                                               tMarg + offsetY,  CaretWidth,
                        stringHeight);
    }

    /**
     * Sizes and paints the scroll bar. With 10 visible lines (validHeight 200, stringHeight 20)
     * and 15 lines, the thumb height is 200 - 10*5 - 30 = 120. With 30 lines it would be -30,
     * below the minimum, so it is fixed at 20 and offsetValue becomes (200 - 20 - 30) / 20 = 7,
     * letting 20 one-line steps fit the track.
     */
    private void drawScrollBar(Graphics g, HVisible visible) {
        int linesVisible, startCoord;
        if (!firstSet) {
            VScrollBarPointY = initializationY + smallBlockHeight;
        }
        firstSet = true;
        // Integer count of whole lines that fit in the text area; stringHeight must be nonzero
        // here.
        linesVisible = (validHeight / stringHeight);
        startCoord = visible.getWidth() - scrollBarWidth;

        if (!useSmallHeight) {
            if (lines.size() <= linesVisible) {
                scrollBarHeight = validHeight - smallBlockHeight;
            } else
                scrollBarHeight = validHeight - offsetValue *
                                  (lines.size() - linesVisible) -
                                  smallBlockHeight;
        }
        if (scrollBarHeight < smallestOffsetValue && lines.size() > linesVisible) {
            useSmallHeight = true;
            scrollBarHeight = smallestOffsetValue;
            offsetValue = (validHeight - scrollBarHeight - smallBlockHeight) /
                          (lines.size() - linesVisible);
        }

        // background, thumb, arrow blocks and arrowheads at the right edge
            g.setColor(Color.white);
            g.draw3DRect(startCoord, VScrollBarPointY, scrollBarWidth,
                         scrollBarHeight, true);
            g.setColor(scrollBarBg);
            g.drawRect(startCoord, 0, scrollBarWidth, visible.getHeight());
            g.fillRect(startCoord, 0, scrollBarWidth, visible.getHeight());
            g.setColor(scrollBarColor);
            g.fill3DRect(startCoord, VScrollBarPointY, scrollBarWidth,
                         scrollBarHeight, true);
            g.draw3DRect(startCoord, 0, scrollBarWidth, smallBlockHeight, true);
            g.fill3DRect(startCoord, 0, scrollBarWidth,
                         smallBlockHeight, topBlockPress);
            g.draw3DRect(startCoord, visible.getHeight() - smallBlockHeight,
                         scrollBarWidth, smallBlockHeight, true);
            g.fill3DRect(startCoord, visible.getHeight() - smallBlockHeight,
                         scrollBarWidth, smallBlockHeight,
                         bottomBlockPress);
            // The top arrowhead spans y 10 to scrollBarWidth - 10 with its apex at y 10, so it
            // points up; the bottom one mirrors it inside the lower block with its apex lower, so
            // it points down. With a width of 30 each is 10 pixels wide and 10 tall.
            int[] xPoints1 = {
                startCoord + 10, startCoord + scrollBarWidth / 2,
                startCoord + scrollBarWidth - 10};
            int[] yPoints1 = {scrollBarWidth - 10, 10, scrollBarWidth - 10};
            int[] xPoints2 = {
                startCoord + 10, startCoord + scrollBarWidth / 2,
                startCoord + scrollBarWidth - 10};
            int[] yPoints2 = { visible.getHeight() - smallBlockHeight + 10,
                              visible.getHeight() - smallBlockHeight +
                              scrollBarWidth - 10,
                              visible.getHeight() - smallBlockHeight + 10};
            g.setColor(arrowheadColor);
            g.drawPolygon(xPoints1, yPoints1, 3);
            g.fillPolygon(xPoints1, yPoints1, 3);
            g.drawPolyline(xPoints1, yPoints1, 3);
            g.drawPolygon(xPoints2, yPoints2, 3);
            g.fillPolygon(xPoints2, yPoints2, 3);
            g.drawPolyline(xPoints2, yPoints2, 3);
    }

    /**
     * Handles mouse events on the bar strip; events outside its x range return before the repaint.
     * A click on the top arrow scrolls up one line, or pins thumb and text to the top when the
     * thumb is already there; a click on the bottom arrow scrolls down only while the thumb is
     * above its lowest position.
     */
    public void processScrollBarMouseEvent(HVisible visible, MouseEvent evt) {
        int startPoint = visible.getWidth() - scrollBarWidth;
        int x = evt.getX();
        int y = evt.getY();

        switch (evt.getID()) {
        case MouseEvent.MOUSE_CLICKED:
            if (x >= startPoint && x <= startPoint + scrollBarWidth) {
                if (y > initializationY && y < initializationY + smallBlockHeight) {
                    if (VScrollBarPointY > initializationY + smallBlockHeight) {
                        moveToPreviousRom(visible);
                    } else {
                        VScrollBarPointY = initializationY + smallBlockHeight;
                        offsetY = 0;
                    }
                } else if (y > visible.getHeight() - smallBlockHeight &&
                           y < visible.getHeight()) {
                    if (VScrollBarPointY <
                        visible.getHeight() - smallBlockHeight -
                        scrollBarHeight) {
                        moveToNextRom(visible);
                    }
                }
            } else
                return;
            break;
        // A press sinks whichever arrow block it hits and turns dragging on if it lands inside the
        // thumb and the thumb has room to move; the break inside keeps the reset below from
        // clearing needDragged.
        case MouseEvent.MOUSE_PRESSED:
            if (x >= startPoint && x <= startPoint + scrollBarWidth) {
                if (y > initializationY && y < initializationY + smallBlockHeight) {
                    topBlockPress = false;
                }
                if (y > visible.getHeight() - smallBlockHeight &&
                    y < visible.getHeight()) {
                    bottomBlockPress = false;
                }
                if (y > VScrollBarPointY && y < VScrollBarPointY + scrollBarHeight) {
                    if ( (VScrollBarPointY >
                          initializationY + smallBlockHeight) ||
                        (VScrollBarPointY <
                         visible.getHeight() - smallBlockHeight -
                         scrollBarHeight)) {
                        needDragged = true;
                        break;
                    }
                }
                needDragged = false;
            } else
                return;
            break;
        // Any release raises both arrow blocks and ends dragging, wherever the pointer is.
        case MouseEvent.MOUSE_RELEASED:
            topBlockPress = true;
            bottomBlockPress = true;
            needDragged = false;
            break;
        }
        visible.repaint();
    }

    /**
     * Centres the thumb on the pointer and clamps it between the arrow blocks, then moves the text
     * by base pixels per pixel of thumb movement. With stringHeight 20 and offsetValue 10, base is
     * 3, so a 4-pixel move down lowers offsetY by 12. Reaching the top sets offsetY back to 0.
     */
    public void processScrollBarMouseMotionEvent(HVisible visible, MouseEvent evt) {
        int y = evt.getY();
        int tempY = VScrollBarPointY;
        int nVObj = 0;
        int nAdd = 0;
        switch (evt.getID()) {
        case MouseEvent.MOUSE_DRAGGED:
            if (needDragged) {
                if (VScrollBarPointY + scrollBarHeight / 2 != y) {
                    VScrollBarPointY = y - scrollBarHeight / 2;
                }
                if (VScrollBarPointY < initializationY + smallBlockHeight) {
                    VScrollBarPointY = initializationY + smallBlockHeight;
                }
                if (VScrollBarPointY >
                    visible.getHeight() - smallBlockHeight - scrollBarHeight) {
                    VScrollBarPointY = visible.getHeight() - smallBlockHeight -
                                       scrollBarHeight;
                }
                int temp = VScrollBarPointY - tempY;
                int base = (int) ((double) stringHeight / offsetValue) + 1;
                if (temp >= 0) {
                    for (int i = 0; i < (temp); i++) {
                        offsetY -= base;
                    }
                } else {
                    for (int i = 0; i < (-temp); i++) {
                        offsetY += base;
                    }
                }
                if (VScrollBarPointY ==
                    initializationY + smallBlockHeight) {
                    offsetY = 0;
                }

                visible.repaint();
            }
            break;
        }
    }

    /**
     * Scrolls after key presses that moved the caret out of view. The caret row top is currentLine
     * * stringHeight + offsetY; a value below stringHeight means the caret is in the first visible
     * row or above it, and one above validHeight - stringHeight means it is in the last row or
     * below.
     */
    public void processScrollBarKeyEvent(HVisible visible, HKeyEvent evt) {
        switch (evt.getID()) {
        case HKeyEvent.KEY_PRESSED:
            switch (evt.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                if (currentLine * stringHeight + offsetY < stringHeight) {
                    if (VScrollBarPointY > initializationY + smallBlockHeight) {
                        moveToPreviousRom(visible);
                    } else {
                        VScrollBarPointY = initializationY + smallBlockHeight;
                        offsetY = 0;
                    }
                }
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                if (currentLine * stringHeight + offsetY > validHeight - stringHeight &&
                    VScrollBarPointY <
                    visible.getHeight() - smallBlockHeight - scrollBarHeight) {
                    moveToNextRom(visible);
                }
                break;
            // Recomputes the unclamped thumb height as drawScrollBar would; if it now exceeds the
            // minimum, the fixed minimum height is dropped so the next paint sizes the thumb
            // again.
            case KeyEvent.VK_BACK_SPACE:
                if (validHeight -
                    offsetValue * (lines.size() - validHeight / stringHeight) -
                    smallBlockHeight > smallestOffsetValue) {
                    useSmallHeight = false;
                }

                if (currentLine * stringHeight + offsetY < stringHeight) {

                    if (VScrollBarPointY > initializationY + smallBlockHeight) {
                        moveToPreviousRom(visible);
                    } else {
                        VScrollBarPointY = initializationY + smallBlockHeight;
                        offsetY = 0;
                    }
                }
                break;
            // When the thumb is already at its lowest point the text still moves up one line, so a
            // newly added last line comes into view.
            case KeyEvent.VK_ENTER:
                if (currentLine * stringHeight + offsetY > validHeight - stringHeight) {
                    if (VScrollBarPointY <
                        visible.getHeight() - smallBlockHeight -
                        scrollBarHeight) {
                        moveToNextRom(visible);
                    } else
                        offsetY -= stringHeight;
                }
                break;
            // Other keys, such as typed characters, scroll down once the caret row passes the
            // bottom of the text area, or up when it is in the top row and the thumb can still
            // rise.
            default:
                if (currentLine * stringHeight + offsetY > validHeight) {
                    if (VScrollBarPointY < visible.getHeight()-smallBlockHeight-scrollBarHeight) {
                        moveToNextRom(visible);
                    } else
                        offsetY -= stringHeight;
                } else if (currentLine * stringHeight + offsetY < stringHeight) {
                    if (VScrollBarPointY > initializationY+smallBlockHeight) {
                        moveToPreviousRom(visible);
                    }
                }
                break;
            }
            visible.repaint();
            break;
        }
    }

    /**
     * Moves thumb and text up one line with no bounds check; callers test the thumb position
     * first.
     */
    private void moveToPreviousRom(HVisible visible) {
        VScrollBarPointY -= offsetValue;
        offsetY += stringHeight;
    }

    /**
     * Moves thumb and text down one line; as above, callers keep the thumb within the track.
     */
    private void moveToNextRom(HVisible visible) {
        VScrollBarPointY += offsetValue;
        offsetY -= stringHeight;
    }

    /**
     * Asks the entry to move its caret to the next line and returns the resulting char position; a
     * null component gives 0.
     */
    public int getCaretPositionNextLine(HVisible visible) {
        if (visible == null)
            return 0;
        HMultilineEntry mEntry = (HMultilineEntry) visible;
        mEntry.caretNextLine();
        return mEntry.getCaretCharPosition();
    }

    public int getCaretPositionPreviousLine(HVisible visible) {
        if (visible == null)
            return 0;
        HMultilineEntry mEntry = (HMultilineEntry) visible;
        mEntry.caretPreviousLine();
        return mEntry.getCaretCharPosition();
    }

    public int getCaretCharPositionForLine(HVisible visible, int line) {
        if (visible == null)
            return 0;
        int caretCharPosition = 0;
        HMultilineEntry mEntry = (HMultilineEntry) visible;
        int[] ln = this.getSoftLineBreakPositions(visible);
        int curPos = mEntry.charPosition();
        if (line >= 1) {
            if (line >= ln.length) {
                caretCharPosition = ln[ln.length - 1] + curPos;
            } else {
                caretCharPosition = ln[line - 1] + curPos;
            }
        } else if (line == 0)
            caretCharPosition = curPos;

        caretCharPosition -= mEntry.currentLine();

        return caretCharPosition;
    }

    /**
     * When all lines are taller than the component, returns only the break offsets of lines that
     * fit whole, counting from the first line regardless of offsetY. With a height of 100 and a
     * line height of 30 the loop stops at 120 with i = 4, so 3 offsets are kept.
     */
    public int[] getVisibleSoftLineBreakPositions(HVisible visible) {
        if (visible == null)
            return null;
        int[] ln = this.getSoftLineBreakPositions(visible);
        int[] visibleLn = null;
        FontMetrics fm = visible.getFontMetrics(visible.getFont());
        if (ln.length * fm.getHeight() > visible.getHeight()) {
            int height = 0, i = 0;
            while (height <= visible.getHeight()) {
                height += fm.getHeight();
                i++;
            }

            visibleLn = new int[i - 1];
            for (int j = 0; j < visibleLn.length; j++) {
                visibleLn[j] = ln[j];
            }
        } else {
            visibleLn = ln;
        }
        return visibleLn;
    }

    /**
     * Entry i holds the end offset of line i in the joined text, counting one separator between
     * lines: lines "ab", "cde" and "f" give {2, 6, 8}. An empty list gives an empty array.
     */
    public int[] getSoftLineBreakPositions(HVisible visible) {
        if (visible == null)
            return null;
        int[] ln = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            if (i == 0)
                ln[i] = ((String) lines.get(i)).length();
            else {
                ln[i] = ((String) lines.get(i)).length() + ln[i - 1] + 1;
            }
        }

        return ln;
    }

    /**
     * Copies the scroll, thumb and press state onto the superclass clone; the colours and the line
     * list are assigned by reference, so the clone shares them with this look.
     */
    public Object clone() {
        HMultilineEntryLook hMultilineEntryLook = null;
        hMultilineEntryLook = (HMultilineEntryLook) super.clone();

        hMultilineEntryLook.VScrollBarPointY = VScrollBarPointY; // the vertical coordinate of the scrollbar
        hMultilineEntryLook.scrollBarWidth = scrollBarWidth;
        hMultilineEntryLook.offsetY = offsetY; // vertical scroll offset of the text

        hMultilineEntryLook.isDrawScrollBar = isDrawScrollBar;
        hMultilineEntryLook.stringHeight = stringHeight;
        hMultilineEntryLook.offsetValue = offsetValue;
        hMultilineEntryLook.initializationY = initializationY;
        hMultilineEntryLook.smallBlockHeight = smallBlockHeight;
        hMultilineEntryLook.scrollBarHeight = scrollBarHeight;
        hMultilineEntryLook.currentLine =  currentLine;
        hMultilineEntryLook.smallestOffsetValue = smallestOffsetValue;
        hMultilineEntryLook.firstSet = firstSet;
        hMultilineEntryLook.topBlockPress = topBlockPress;
        hMultilineEntryLook.bottomBlockPress = bottomBlockPress;
        hMultilineEntryLook.needDragged = needDragged;
        hMultilineEntryLook.useSmallHeight = useSmallHeight;

        hMultilineEntryLook.scrollBarColor = scrollBarColor;
        hMultilineEntryLook.scrollBarBg = scrollBarBg;
        hMultilineEntryLook.arrowheadColor = arrowheadColor;
        hMultilineEntryLook.lines = lines; // the wrapped lines

        return hMultilineEntryLook;
    }
}
