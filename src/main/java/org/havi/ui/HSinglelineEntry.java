package org.havi.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HKeyCapabilities;
import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

public class HSinglelineEntry extends HVisible implements HTextValue
{

    /**
     * default look
     */
    private static HSinglelineEntryLook defaultHLook = 
            new HSinglelineEntryLook();

    /**
     * The maximum number of characters allowed to be set in the field.
     */
    private int MAXCHAR = 16;

    /**
     * The character to use when displaying text content.
     */
    private Character echoChar = null;

    /**
     * type of HSinglelineEntry.
     */
    private int type = 4;

    /**
     * Pixel width of the character before the caret, set by Left and Backspace and read through
     * getPreviousCharWidth.
     */
    private int PCharWidth = 0;
    private char[] input = null;

    /**
     * A string variable that encapsulate the textContent of the text entry
     * object.
     */
    protected String textContent = null;

    /**
     * A boolean variable that determines whether the component is in edit mode.
     */
    protected boolean isEditMode = false;

    /**
     * An integer variable that refers to the current position of the caret.
     */
    protected int setPosition = 0;

    /**
     * Pixel width of the character after the caret, set by Right and read through
     * getNextCharWidth.
     */
    protected int charWidth = 0;

    protected HTextListener textListener = null;

    protected HKeyListener keyListener = null;

    /**
     * The gain focus sound
     */
    private HSound gainFocusSound = null;

    /**
     * The lose focus sound
     */
    private HSound loseFocusSound = null;

    /**
     * Object that handles focus event listening.
     */
    private HFocusListener focusListener;

    /**
     * Map from keycodes to HNavigables
     *
     * @see #getNavigationKeys
     * @see #getMove
     * @see #setMove
     */
    private HashMap targetMap = new HashMap();

    /**
     * Reported by isSelected. It is updated only by processHFocusEvent.
     */
    private boolean hasFocus = false;

    /**
     * This no-argument constructor creates a single-line entry field of default
     * size.
     */
    public HSinglelineEntry()
    {
        this(null, 0, 0, 0, 0, 16, null, null);
    }

    /**
     * This constructor creates a single-line entry field with the initial
     * textContent and HSinglelineEntry properties.
     *
     * @param initialContent the actual value label
     * @param x horizontal position on screen relative to an enclosing container
     * @param y vertical position on screen relative to an enclosing container
     * @param width the width of the entry field in pixels
     * @param height the height of the entry field in pixels
     * @param maxChar the maximum number of character can be set in the field
     * @param font The font for rendering the textContent
     * @param fontColor the font color
     */
    public HSinglelineEntry(String initialContent, int x, int y, int width,
            int height, int maxChar, Font font, Color fontColor)
    {
        // Each entry takes a copy of the default look current at construction, so a later
        // setDefaultLook does not affect existing entries.
        super((HLook) defaultHLook.clone(), x, y, width, height);

        // The content is set before the caret because setCaretCharPosition returns 0 without
        // moving while the content is null. With initial text, the caret starts at its end.
        textContent = initialContent;
        setMaxChars(maxChar);

        if (font != null)
        {
            setFont(font);
        }
        if (fontColor != null)
        {
            setForeground(fontColor);
        }

        if (textContent != null)
        {
            setCaretCharPosition(textContent.length());
        }

        // Without this mask, processKeyEvent is only called while some KeyListener is registered.
        // Key editing depends on it from construction on.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    /**
     * This constructor creates a single-line entry field of default with
     * default font and font color.
     *
     * @param x horizontal position on screen relative to an enclosing
     * container.
     * @param y vertical position on screen relative to an enclosing container.
     * @param width the width of the entry field in pixels.
     * @param height the height of the entry field in pixels.
     * @param maxChars the maximum number of character can be set in the field.
     */
    public HSinglelineEntry(int x, int y, int width, int height, int maxChars)
    {
        this(null, x, y, width, height, maxChars, null, null);
    }

    /**
     * This constructor creates a single-line entry field.
     *
     * @param initialContent the actual value label
     * @param maxChar the maximum number of character can be set
     * @param font The font for rendering the textContent
     * @param fontColor the font color
     */
    public HSinglelineEntry(String initialContent, int maxChar, Font font,
            Color fontColor)
    {
        this(initialContent, 0, 0, 0, 0, maxChar, font, fontColor);
    }

    /**
     * This constructor creates a single-line entry field using the defaults for
     * all parameters except the maximum displayed characters.
     *
     * @param maxChar the maximum number of character can be set
     */
    public HSinglelineEntry(int maxChar)
    {
        this(null, 0, 0, 0, 0, maxChar, null, null);
    }

    public void setLook(HLook look) throws HInvalidLookException
    {
        // Null is accepted and stored. Any non-null look must be an HSinglelineEntryLook, because
        // key, text and mouse handling cast hLook to that type.
        if (look == null)
        {
            hLook = look;
            return;
        }

        if (look instanceof HSinglelineEntryLook)
        {
            hLook = look;
            return;
        }
        else
        {
            throw new HInvalidLookException("Valid HLook should be "
                    + look.getClass().getName());
        }
    }

    /**
     * This method sets the text content of the entry field, keeping only the
     * characters allowed by the current input type.
     *
     * @param data the new value to be assigned to the textContent.
     * @param state the interaction state, or ALL_STATES, whose content the call
     * concerns.
     * @see HTextValue#setTextContent(String, int)
     */
    public void setTextContent(String data, int state)
    {
        // When testBits rejects the state, the content, caret and look are left unchanged.
        if (!testBits(state))
        {
            return;
        }
        textContent = "";

        // Null data clears the content and returns before the caret or the look are touched.
        if (data == null)
        {
            textContent = null;
            return;
        }
        int n = 0;
        switch (type)
        {
            case 4: // any defined character
                char temp[] = new char[data.length()];
                for (int i = 0; i < temp.length; i++)
                {
                    if (Character.isDefined(data.charAt(i)))
                    {
                        temp[n++] = data.charAt(i);
                    }
                }
                textContent = String.copyValueOf(temp, 0, n);
                break;
            case 2: // letters only
                char temp2[] = new char[data.length()];
                for (int i = 0; i < temp2.length; i++)
                {
                    if (Character.isLetter(data.charAt(i)))
                    {
                        temp2[n++] = data.charAt(i);
                    }
                }
                textContent = String.copyValueOf(temp2, 0, n);
                break;
            case 1: // digits only
                char temp1[] = new char[data.length()];
                for (int i = 0; i < temp1.length; i++)
                {
                    if (Character.isDigit(data.charAt(i)))
                    {
                        temp1[n++] = data.charAt(i);
                    }
                }
                textContent = String.copyValueOf(temp1, 0, n);
                break;
            // With type 8, the valid input set must already have been given through setValidInput.
            case 8: // characters from the valid input set
                char[] vaild = input;
                char temp3[] = new char[data.length()];
                for (int i = 0; i < temp3.length; i++)
                {
                    for (int j = 0; j < vaild.length; j++)
                    {
                        if (data.charAt(i) == vaild[j])
                        {
                            temp3[n++] = data.charAt(i);
                            break;
                        }
                    }
                }
                textContent = String.copyValueOf(temp3, 0, n);
                break;
            default:
                break;
        }
        // After any accepted text the caret goes to the end, clamped by MAXCHAR. The look is then
        // reset to its first state and repainted.
        setCaretCharPosition(textContent.length());
        HSinglelineEntryLook lookSLE = (HSinglelineEntryLook)hLook;
        lookSLE.setFirstState(this);
        hLook.widgetChanged(this, null);
    }

    /**
     * This method returns the textContent of the entry field.
     *
     * @param state the interaction state, or ALL_STATES, whose content the call
     * concerns.
     * @see HTextValue#getTextContent(int)
     */
    public String getTextContent(int state)
    {
        // Reading the content also truncates the stored text to MAXCHAR. Example: with MAXCHAR 4,
        // "abcdef" is stored back as "abcd".
        testBits(state);
        if (textContent != null)
        {
            if (textContent.length() > MAXCHAR)
            {
                textContent = textContent.substring(0, MAXCHAR);
            }
        }
        return textContent;
    }

    /**
     * This method returns the textContent of the entry field. It can deal with
     * number of character and the value of echo char at the same time.
     *
     * @param state the interaction state, or ALL_STATES, whose content the call
     * concerns.
     * @see #echoCharIsSet
     */
    public String getTextContentEX(int state)
    {
        String temptext = null;
        // Returns null whenever the content is null, whether or not an echo character is set.
        if (getTextContent(state) == null)
        {
            return null;
        }
        if (echoCharIsSet() == false)
        {
            temptext = getTextContent(state);
        }
        else
        {
            char echochar = getEchoChar();
            temptext = "";
            // One echo character is produced per stored character. Example: "1234" with echo '*'
            // gives "****".
            for (int i = 0; i < getTextContent(state).length(); i++)
            {
                temptext = temptext + echochar;
            }
        }
        return temptext;
    }

    /**
     * This method gets the current caret location position, currently
     * represented as an index within a String (like the return of
     * String.charAt(x)).
     *
     * @return character position of caret
     */
    public int getCaretCharPosition()
    {
        // With null content the caret is reported as 0 whatever setPosition holds.
        if (textContent == null)
        {
            return 0;
        }
        return setPosition;
    }

    /**
     * This method sets the caret location position, currently represented as an
     * index within a String (like the return of String.charAt(x)).
     *
     * @param characterPosition position of caret to be set
     * @return actual position of caret
     */
    public int setCaretCharPosition(int characterPosition)
    {
        if (textContent == null)
            return 0;
        // Example with MAXCHAR 16 and text "abc": a request of 5 gives 3, and -2 gives 0.
        if (setPosition < 0)
        {
            setPosition = 0;
        }
        else if (characterPosition <= MAXCHAR)
        {
            if (characterPosition > textContent.length())
            {
                setPosition = textContent.length();
            }
            else
            {
                if (characterPosition < 0)
                {
                    setPosition = 0;
                }
                else
                {
                    setPosition = characterPosition;
                }
            }
        }
        else
        {
            setPosition = Math.min(MAXCHAR, textContent.length());
        }
        return setPosition;
    }

    public void setType(int newType)
    {
        type = newType;

    }

    public int getType()
    {
        return type;
    }

    public void setValidInput(char[] value)
    {
        // The array is only taken while the type is 8, so setType(8) has to come before this call.
        if (type == 8 && value != null)
        {
            input = value;
        }
    }

    public char[] getValidInput()
    {
        return input;
    }

    /**
     * check if echoChar is set.
     *
     * @return true if an echo character is set
     */
    public boolean echoCharIsSet()
    {
        return (echoChar != null);
    }

    /**
     * Gets the current echo character being used by this widget. If no echo
     * character has been set, 0x00 is returned.
     *
     * @return the echo character being used by this widget
     */
    public char getEchoChar()
    {
        if (echoChar == null)
            return (char)0x00;
        return echoChar.charValue();

    }

    /**
     * Sets the echo character for this widget.
     *
     * @param echo the character to display instead of the actual text value of
     * the text input component
     */
    public void setEchoChar(char echo)
    {
        echoChar = new Character(echo);
        if (hLook == null)
        {
            return;
        }

        HChangeData[] hcd = new HChangeData[1];
        // Change id 6 carries the new echo character to the look. Without a look, only the field
        // is updated.
        hcd[0] = new HChangeData(6, new Character(echo));

        hLook.widgetChanged(this, hcd);
    }

    /**
     * This method sets the look for all HsingleLineEntry components.
     *
     * @param entryLook the default look for all HSingleLineEntry components
     */
    public static void setDefaultLook(HSinglelineEntryLook entryLook)
    {
        // This only affects entries constructed after this call.
        defaultHLook = entryLook;
    }

    /**
     * This method gets the current default look, as set by setDefaultLook.
     *
     * @return the current default look used by all the HSinglelineEntry
     * components.
     */
    public static HSinglelineEntryLook getDefaultLook()
    {
        return defaultHLook;
    }

    public boolean insertChar(char c)
    {
        String temp = "";
        // With null content the field becomes the single character, the caret is reset to 0, and
        // false is returned. Each change of the text is sent as TEXT_CHANGE (2020), as deletions do.
        if (textContent == null)
        {
            setPosition = 0;
            textContent = "" + c + "";
            processHTextEvent(new HTextEvent(this, HTextEvent.TEXT_CHANGE));
            return false;
        }
        // A full field is left unchanged and false is returned.
        if (textContent.length() >= MAXCHAR)
        {
            return false;
        }

        if (setPosition == 0)
        {
            textContent = c + textContent;
            if (textContent.length() > MAXCHAR)
            {
                textContent = textContent.substring(0, MAXCHAR);
            }
        }
        else if (setPosition >= textContent.length())
        {
            textContent = textContent + c;
            if (textContent.length() > MAXCHAR)
            {
                textContent = textContent.substring(0, MAXCHAR);
            }
        }
        else if (setPosition > 0 & setPosition < textContent.length())
        {
            // Example: "abd" with the caret at 2 and c = 'c' becomes "abcd". The caret stays at 2.
            temp = textContent.substring(0, setPosition);
            String temp1 = textContent.substring(setPosition,
                    textContent.length());
            textContent = temp + c + temp1;
            if (textContent.length() > MAXCHAR)
            {
                textContent = textContent.substring(0, MAXCHAR);
            }
        }
        processHTextEvent(new HTextEvent(this, HTextEvent.TEXT_CHANGE));
        return true;
    }

    public boolean deletePreviousChar()
    {
        // With the caret at 0 or no content nothing is removed and no text event is fired.
        if (textContent == null || setPosition < 1)
        {
            return false;
        }
        else
        {
            String temp = textContent.substring(setPosition,
                    textContent.length());
            // Example: "abcd" with the caret at 2 becomes "acd". The caret is not moved here; the
            // Backspace handler moves it.
            textContent = textContent.substring(0, setPosition - 1) + temp;
        }
        HTextEvent textEvent = new HTextEvent(this, HTextEvent.TEXT_CHANGE);
        processHTextEvent(textEvent);

        return true;
    }

    public boolean deleteNextChar()
    {
        if (textContent == null || setPosition >= textContent.length())
        {
            return false;
        }
        else
        {
            // Example: "abcd" with the caret at 1 becomes "acd", and the caret stays at 1.
            String temp = textContent.substring(setPosition + 1,
                    textContent.length());
            textContent = textContent.substring(0, setPosition) + temp;
        }
        HTextEvent textEvent = new HTextEvent(this, HTextEvent.TEXT_CHANGE);
        processHTextEvent(textEvent);
        HSinglelineEntryLook lookSLE = (HSinglelineEntryLook)hLook;
        lookSLE.widgetChanged(this, null);
        return true;
    }

    /**
     * This method moves the caret to the next character position in the
     * display.
     */
    public void caretNextCharacter()
    {
        // The upper bound is MAXCHAR, not the text length.
        setPosition = setPosition + 1;
        if (setPosition > MAXCHAR)
        {
            setPosition = MAXCHAR;
        }
    }

    /**
     * This method moves the caret to the preceding character position in the
     * display.
     */
    public void caretPreviousCharacter()
    {
        setPosition = setPosition - 1;
        if (setPosition < 0)
        {
            setPosition = 0;
        }
    }

    /**
     * This method sets maximum number of characters that can be set in the
     * field.
     *
     * @param maxChars the maximum number of character to be set in the field
     */
    public void setMaxChars(int maxChars)
    {
        // No range check is done here. Lowering the limit does not shorten existing text until
        // getTextContent is called.
        MAXCHAR = maxChars;
    }

    /**
     * This method returns the maximum number of characters that can be set in
     * the field.
     *
     * @return the maximum number of characters allowed in the field
     */
    public int getMaxChars()
    {
        return MAXCHAR;
    }

    /**
     * This method returns the isEditMode
     *
     * @return the isEditMode
     */
    public boolean getEditMode()
    {
        return isEditMode;
    }

    public void setEditMode(boolean isEdit)
    {
        isEditMode = isEdit;
    }

    /**
     *
     * @param keyEvent
     */
    public void processHKeyEvent(HKeyEvent keyEvent)
    {
        // Only KEY_PRESSED edits; released and typed events just go to the HKeyListeners.
        if (keyEvent.getID() != KeyEvent.KEY_PRESSED) { fireHKeyEvent(keyEvent); return; }
        // Outside edit mode, a key with no navigation target is dropped here and is not forwarded
        // to HKeyListeners. A key with a target moves the AWT focus to the target.
        if (getEditMode() == false)
        {
            // Outside edit mode a navigation key moves the focus to its target
            HNavigable target = getMove(keyEvent.getKeyCode());
            if (target == null)
            {
                return;
            }
            ((java.awt.Component) target).requestFocus();
            return;
        }

        FontMetrics fontMetric = getFontMetrics(getFont());

        switch (keyEvent.getKeyCode())
        {
            case KeyEvent.VK_BACK_SPACE:
                this.deletePreviousChar();
                setCaretCharPosition(setPosition - 1);
                // This records the width of the character now before the caret in PCharWidth,
                // which getPreviousCharWidth hands to the scroll-back step below.
                if (setPosition > 1 && textContent != null)
                {
                    String temp1 = getTextContentEX(HState.NORMAL_STATE);
                    char currentchar = temp1.charAt(setPosition - 1);
                    PCharWidth = fontMetric.charWidth(currentchar);
                    HSinglelineEntryLook lookSLE = (HSinglelineEntryLook)hLook;
                    lookSLE.widgetChanged(this, null);
                }
                // At position 0 the scroll state is reset, with counter 0 and startX at the left
                // margin, rather than adjusted by a width.
                if (setPosition == 0)
                {
                    PCharWidth = 0;
                    if (hLook instanceof HSinglelineEntryLook)
                    {
                        ((HSinglelineEntryLook)hLook).counter = 0;
                        ((HSinglelineEntryLook)hLook).startX =
                                ((HSinglelineEntryLook)hLook).lMarg;
                    }
                    if (hLook instanceof HMultilineEntryLook)
                    {
                        ((HMultilineEntryLook)hLook).startX =
                                ((HMultilineEntryLook)hLook).lMarg;
                        ((HMultilineEntryLook)hLook).startY = 0;
                        ((HMultilineEntryLook)hLook).offsetY = 0;
                        ((HMultilineEntryLook)hLook).VScrollBarPointY =
                                ((HMultilineEntryLook)hLook).scrollBarWidth;
                    }
                    HSinglelineEntryLook lookSLE = (HSinglelineEntryLook)hLook;
                    lookSLE.widgetChanged(this, null);
                }
                // The caret has moved left of the visible area, so the text scrolls back by the
                // width of the character before the caret. startX and counter always move by the
                // same width in opposite directions, so their sum is unchanged.
                if (((HSinglelineEntryLook)hLook).caretPosition < -((HSinglelineEntryLook)hLook).startX
                        + 4 * ((HSinglelineEntryLook)hLook).lMarg)
                {
                    ((HSinglelineEntryLook)hLook).counter -=
                            getPreviousCharWidth();
                    ((HSinglelineEntryLook)hLook).startX +=
                            getPreviousCharWidth();
                    ((HSinglelineEntryLook)hLook).widgetChanged(this, null);
                }
                break;
            // These keys change nothing but are still forwarded to HKeyListeners.
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ESCAPE:
                break;
            // Enter clears the field to an empty string, not null, and scrolls back to the left
            // margin.
            case KeyEvent.VK_ENTER:
                ((HSinglelineEntryLook)hLook).startX =
                        ((HSinglelineEntryLook)hLook).lMarg;
                this.setTextContent("", HState.NORMAL_STATE);
                ((HSinglelineEntryLook)hLook).widgetChanged(this, null);
                break;
            case KeyEvent.VK_LEFT:
                if (setPosition > 1)
                {
                    String temp = getTextContentEX(HState.NORMAL_STATE);
                    char currentchar = temp.charAt(setPosition - 1);
                    PCharWidth = fontMetric.charWidth(currentchar);
                    setCaretCharPosition(setPosition - 1);
                }
                else
                {
                    PCharWidth = 0;
                    setCaretCharPosition(0);
                }
                if (hLook instanceof HMultilineEntryLook)
                {
                    return;
                }
                else if (hLook instanceof HSinglelineEntryLook)
                {
                    if (((HSinglelineEntryLook)hLook).caretPosition < -((HSinglelineEntryLook)hLook).startX
                            + 4 * ((HSinglelineEntryLook)hLook).lMarg)
                    {
                        ((HSinglelineEntryLook)hLook).counter -=
                                getPreviousCharWidth();
                        ((HSinglelineEntryLook)hLook).startX +=
                                getPreviousCharWidth();
                        ((HSinglelineEntryLook)hLook).widgetChanged(this, null);
                    }
                }
                break;
            case KeyEvent.VK_RIGHT:
                // Without text, as with an empty one, there is nothing to move over.
                if (textContent == null)
                {
                    break;
                }
                if (setPosition < getTextContentEX(HState.NORMAL_STATE).length())
                {
                    String temp = getTextContentEX(HState.NORMAL_STATE);
                    char next_char = temp.charAt(setPosition);
                    this.charWidth = fontMetric.charWidth(next_char);
                    setCaretCharPosition(setPosition + 1);
                }
                else
                {
                    charWidth = 0;
                    setCaretCharPosition(getTextContentEX(HState.NORMAL_STATE).length());
                }
                if (hLook instanceof HMultilineEntryLook)
                {
                    return;
                }
                else if (hLook instanceof HSinglelineEntryLook)
                {
                    if (((HSinglelineEntryLook)hLook).caretPosition > ((HSinglelineEntryLook)hLook).validWidth
                            + ((HSinglelineEntryLook)hLook).counter)
                    {
                        ((HSinglelineEntryLook)hLook).startX -=
                                getNextCharWidth();
                        ((HSinglelineEntryLook)hLook).counter +=
                                getNextCharWidth();
                        ((HSinglelineEntryLook)hLook).widgetChanged(this, null);
                    }
                }
                break;
            case KeyEvent.VK_DELETE:
                this.deleteNextChar();
                break;
            default:
                // Keys that produce no character are dropped without reaching HKeyListeners.
                if (keyEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
                {
                    return;
                }
                // Typing only inserts while the content is null (empty) or shorter than MAXCHAR.
                // Otherwise the event is dropped and not forwarded.
                if (getTextContentEX(HState.NORMAL_STATE) == null
                        || getTextContentEX(HState.NORMAL_STATE).length() < MAXCHAR)
                {
                    insertChar(keyEvent.getKeyChar());
                    // insertChar does not move the caret, so the caret is advanced here after the
                    // insertion.
                    setCaretCharPosition(setPosition + 1);
                    int strwidth = 0;
                    if (setPosition > 0)
                    {
                        // Widths are measured on the masked text from getTextContentEX, so with an
                        // echo character set the caret position follows the echo glyphs.
                        strwidth = fontMetric.stringWidth(getTextContentEX(
                                HState.NORMAL_STATE).substring(0, setPosition));
                    }
                    // The caret's pixel position plus the right margin is past the visible width,
                    // so the text scrolls left by the typed character's width. Example: with
                    // counter 0 and 8-pixel characters, three such scrolls leave counter at 24 and
                    // startX at 24 less than before.
                    if (strwidth + ((HSinglelineEntryLook)hLook).rMarg
                            > ((HSinglelineEntryLook)hLook).validWidth
                            + ((HSinglelineEntryLook)hLook).counter)
                    {
                        int charwidth = fontMetric.charWidth(keyEvent.getKeyChar());
                        ((HSinglelineEntryLook)hLook).startX -= charwidth;
                        ((HSinglelineEntryLook)hLook).counter += charwidth;
                    }
                    HSinglelineEntryLook lookSLE = (HSinglelineEntryLook)hLook;
                    lookSLE.widgetChanged(this, null);
                }
                else
                {
                    return;
                }
                break;
        }
        fireHKeyEvent(keyEvent);
    }

    // fire event
    protected void fireHKeyEvent(HKeyEvent e)
    {
        // The listener is read once into a local, so a concurrent remove cannot null it between
        // the check and the call.
        HKeyListener listener = keyListener;
        if (listener == null)
            return;
        switch (e.getID())
        {
            case HKeyEvent.KEY_PRESSED:
                listener.keyPressed(e);
                break;
            case HKeyEvent.KEY_RELEASED:
                listener.keyReleased(e);
                break;
            case HKeyEvent.KEY_TYPED:
                listener.keyTyped(e);
                break;
            default:
                return;
        }
    }

    public void processHTextEvent(HTextEvent htextEvent)
    {
        switch (htextEvent.getID())
        {
            case HTextEvent.TEXT_START_CHANGE:
                setEditMode(true);
                break;
            case HTextEvent.TEXT_END_CHANGE:
                setEditMode(false);
                break;
            case HTextEvent.CARET_NEXT_CHAR:
                caretNextCharacter();
                break;
            case HTextEvent.CARET_PREV_CHAR:
                caretPreviousCharacter();
                break;
            default:
                break;
        }
        fireHTextEvent(htextEvent);
    }

    // fire event
    protected void fireHTextEvent(HTextEvent e)
    {
        HTextListener listener = textListener;
        if (listener == null)
            return;
        // IDs 2020 to 2022 go to textChanged and 2023 to 2027 go to caretMoved. Any other ID
        // reaches no listener.
        switch (e.getID())
        {
            case HTextEvent.TEXT_CHANGE:
            case HTextEvent.TEXT_CARET_CHANGE:
            case HTextEvent.TEXT_END_CHANGE:
                listener.textChanged(e);
                break;
            case HTextEvent.CARET_NEXT_CHAR:
            case HTextEvent.CARET_NEXT_LINE:
            case HTextEvent.CARET_PREV_CHAR:
            case HTextEvent.CARET_PREV_LINE:
            case HTextEvent.CARET_NEXT_PAGE:
                listener.caretMoved(e);
                break;
            default:
                return;
        }
    }

    /**
     * This method processes mouse events.
     *
     * @param mouseEvent the mouse event to be processed.
     */
    protected void processMouseEvent(MouseEvent mouseEvent)
    {
        super.processMouseEvent(mouseEvent);
        int sum = 0;
        int strwidth = 0;
        switch (mouseEvent.getID())
        {
            case MouseEvent.MOUSE_CLICKED:
                // Clicks move the caret only when the entry is enabled, has content and is in edit
                // mode.
                if (!isEnabled())
                {
                    return;
                }
                if (textContent == null)
                {
                    return;
                }
                if (isEditMode == false)
                {
                    return;
                }
                FontMetrics fontMetric = getFontMetrics(getFont());
                // place the caret at the first character past the click point
                if (fontMetric.stringWidth(textContent) > mouseEvent.getX()
                        - ((HSinglelineEntryLook)hLook).startX)
                {
                    // The loop counts characters until the width of the prefix passes the click
                    // offset. Example: with 10-pixel characters and a click 25 pixels past startX,
                    // the widths checked are 0, 10, 20 and 30, so sum ends at 3.
                    for (strwidth = 0;
                            strwidth <= mouseEvent.getX()
                            - ((HSinglelineEntryLook)hLook).startX;
                            sum++, strwidth = fontMetric.stringWidth(
                                    textContent.substring(0, sum)));
                }
                else
                {
                    // A click beyond the end of the text puts the caret after the last character.
                    sum = textContent.length();
                }
                setCaretCharPosition(sum);
                break;
            case MouseEvent.MOUSE_ENTERED:
                // Pointer entry and exit switch the extended normal state on and off.
                setExtendedNormalState(true);
                break;
            case MouseEvent.MOUSE_EXITED:
                setExtendedNormalState(false);
                break;
            default:
                break;
        }
    }

    /**
     * This method return the next character width
     *
     * @return the next character width
     */
    public int getNextCharWidth()
    {
        return charWidth;
    }

    /**
     * This method return the previous character width
     *
     * @return the previous character width
     */
    public int getPreviousCharWidth()
    {
        return PCharWidth;
    }

    /**
     * This method adds an HKeyListener to this component.
     *
     * @param listener the HKeyListener to be added.
     */
    public void addHKeyListener(HKeyListener listener)
    {
        keyListener = HEventMulticaster.add(keyListener, listener);
    }

    /**
     * This method removes an HKeyListener from this component.
     *
     * @param listener the HKeyListener to be removed.
     */
    public void removeHKeyListener(HKeyListener listener)
    {
        keyListener = HEventMulticaster.remove(keyListener, listener);
    }

    public void addHTextListener(HTextListener htextlistener)
    {
        textListener = HEventMulticaster.add(textListener, htextlistener);
    }

    public void removeHTextListener(HTextListener htextlistener)
    {
        textListener = HEventMulticaster.remove(textListener, htextlistener);
    }

    /**
     * This method sets interactive state of the component.
     *
     * @param interactionState the interactive state of the caret
     */
    public void setCaretState(int interactionState)
    {
        setInteractionState(interactionState);
    }

    // From HNavigable

    /**
     * Returns whether this HNavigable is able to be focused.
     *
     * @return always returns true for this single line entry field.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * Sets the move which will be done on receiving a key event of keyCode.
     *
     * @param keyCode the key code of the key to set the move for
     * @param move the remote destination to set for that key
     * @see #getMove
     */
    public void setMove(int keyCode, HNavigable move)
    {
        // Unsupported key codes are ignored silently, and getMove returns null for them.
        if (HKeyCapabilities.isSupported(keyCode) == false)
            return;

        /*
         * SetMove needs to be thread-safe with respect to GetMove. This is best
         * implemented by synchronizing on data some other readers are
         * synchronizing on.
         */
        synchronized (targetMap)
        {
            // Always first remove the original mapping if is exists
            Object keyCodeObj = new Integer(keyCode);
            if (targetMap.get(keyCodeObj) != null)
            {
                targetMap.remove(keyCodeObj);
            }

            // A null move is stored as a mapping, so getMove returns null for it while
            // getNavigationKeys still lists the key code.
            targetMap.put(keyCodeObj, move);
        }
    }

    /**
     * Returns the move which will be done on receiving a key event of keyCode.
     *
     * @param keyCode the key code to get the move for
     * @return the remote destination for that key, or null if has not been
     * initialized.
     * @see #setMove
     */
    public HNavigable getMove(int keyCode)
    {
        if (HKeyCapabilities.isSupported(keyCode) == false)
            return null;

        Object keyCodeObj = new Integer(keyCode);

        synchronized (targetMap)
        {
            return (HNavigable)targetMap.get(keyCodeObj);
        }
    }

    /**
     * Sets new navigation targets for this component.
     *
     * @param up target component to direct focus to when KEY_UP is activated
     * @param down target component to direct focus to when KEY_DOWN is activated
     * @param left target component to direct focus to when KEY_LEFT is
     * activated
     * @param right target component to direct focus to when KEY_RIGHT is
     * activated
     */
    public void setFocusTraversal(HNavigable up, HNavigable down,
            HNavigable left, HNavigable right)
    {
        // A null direction still records a mapping for that key.
        setMove(KeyEvent.VK_UP, up);
        setMove(KeyEvent.VK_DOWN, down);
        setMove(KeyEvent.VK_LEFT, left);
        setMove(KeyEvent.VK_RIGHT, right);
    }

    /**
     * Returns an array of the keycodes which have targets set, or null if
     * there are none. The order of the keycodes returned is undefined.
     *
     * @return array of valid keycodes
     * @see #setMove
     */
    public int[] getNavigationKeys()
    {
        Collection keySetIterator;
        synchronized (targetMap)
        {
            keySetIterator = new ArrayList(targetMap.keySet());
        }

        // With no mappings the result is null, not an empty array.
        if (keySetIterator.size() == 0)
            return null;

        Integer[] keys = new Integer[keySetIterator.size()];
        keySetIterator.toArray(keys);

        int[] nativeCodes = new int[keySetIterator.size()];

        for (int i = 0; i < keySetIterator.size(); i++)
            nativeCodes[i] = keys[i].intValue();

        return nativeCodes;
    }

    /**
     * The HSound used when this component gains focus.
     *
     * @param gainSound the sound to play, or null for no sound
     * @see #getGainFocusSound
     */
    public void setGainFocusSound(HSound gainSound)
    {
        this.gainFocusSound = gainSound;
    }

    /**
     * The HSound used when this component loses focus.
     *
     * @param loseSound the sound to play, or null for no sound
     * @see #getLoseFocusSound
     */
    public void setLoseFocusSound(HSound loseSound)
    {
        this.loseFocusSound = loseSound;
    }

    /**
     * Gets the HSound used when this component gains focus.
     *
     * @return the sound to play, or null for no sound if setGainFocusSound has
     * not been called
     */
    public HSound getGainFocusSound()
    {
        return this.gainFocusSound;
    }

    /**
     * Gets the HSound used when this component loses focus.
     *
     * @return the sound to play, or null for no sound if setLoseFocusSound has
     * not been called
     */
    public HSound getLoseFocusSound()
    {
        return this.loseFocusSound;
    }

    /**
     * Adds a HFocusListener object to the component. The effect, if an argument
     * is null is no-effect.
     *
     * @param hfl the HFocusListener object to be added
     */
    public synchronized void addHFocusListener(HFocusListener hfl)
    {
        // Null listeners are ignored, so the multicaster never holds a null entry.
        if (hfl == null)
            return;

        focusListener = HEventMulticaster.add(focusListener, hfl);
    }

    /**
     * Removes a previously added HFocusListener object from the component. The
     * effect, if an argument is null is no-effect.
     *
     * @param hfl the HFocusListener object to be removed
     */
    public synchronized void removeHFocusListener(HFocusListener hfl)
    {
        if (hfl == null)
            return;

        focusListener = HEventMulticaster.remove(focusListener, hfl);
    }

    /**
     * Determines if the HNavigable is in the selected state.
     *
     * @return true if the component is in the selected state false otherwise
     */
    public boolean isSelected()
    {
        return hasFocus;
    }

    /**
     * The adapters do nothing themselves. Registering a mouse, focus and key listener is what
     * makes AWT deliver those event types to processMouseEvent, processFocusEvent and
     * processKeyEvent below.
     */
    protected void addListener()
    {
        addMouseListener(new MouseAdapter()
        {
        });

        addFocusListener(new FocusAdapter()
        {
        });

        addKeyListener(new KeyAdapter()
        {
        });
    }

    public void processHFocusEvent(HFocusEvent evt)
    {
        // Don't want to process invalid focus events
        if (evt == null)
        {
            return;
        }

        // Gaining focus moves 128 to 129 and 132 to 133. Losing it, or receiving ID 2029, moves
        // them back. Other states are left as they are.
        int cur_state = getInteractionState();
        switch (evt.getID())
        {
            case HFocusEvent.FOCUS_GAINED:
                switch (cur_state)
                {
                    case HState.NORMAL_STATE:
                        // The other sound is stopped first so the two never overlap. The sound for
                        // this event is stopped before play so it restarts from the beginning.
                        if (loseFocusSound != null)
                        {
                            loseFocusSound.stop();
                        }
                        if (gainFocusSound != null)
                        {
                            gainFocusSound.stop();
                            gainFocusSound.play();
                        }
                        setInteractionState(HState.FOCUSED_STATE);
                        hasFocus = true;
                        break;
                    case HState.DISABLED_STATE:
                        setInteractionState(HState.DISABLED_FOCUSED_STATE);
                        hasFocus = false;
                        break;
                    default:
                        break;
                }
                hasFocus = true;
                break;
            case HFocusEvent.FOCUS_LOST:
                if (gainFocusSound != null)
                {
                    gainFocusSound.stop();
                }
                if (loseFocusSound != null)
                {
                    loseFocusSound.stop();
                    loseFocusSound.play();
                }
                switch (cur_state)
                {
                    case HState.FOCUSED_STATE:
                        setInteractionState(HState.NORMAL_STATE);
                        break;
                    case HState.DISABLED_FOCUSED_STATE:
                        setInteractionState(HState.DISABLED_STATE);
                        break;
                    default:
                        break;
                }
                hasFocus = false;
                break;
            // This ID drops the focus state like FOCUS_LOST but plays no sound.
            case HFocusEvent.FOCUS_TRANSFER:
                switch (cur_state)
                {
                    case HState.FOCUSED_STATE:
                        setInteractionState(HState.NORMAL_STATE);
                        break;
                    case HState.DISABLED_FOCUSED_STATE:
                        setInteractionState(HState.DISABLED_STATE);
                        break;
                    default:
                        break;
                }
                hasFocus = false;
                break;
            default:
                break;
        }
        fireHFocusEvent(evt);
    }

    /**
     * This method changes the currently displayed and focus states. Only the
     * states 128, 129, 132 and 133 are accepted.
     *
     * @param newState The state of the component.
     * @see HVisible
     */
    protected void setInteractionState(int newState)
    {
        // Any other state throws IllegalArgumentException before the superclass sees it.
        switch (newState)
        {
            case HState.NORMAL_STATE:
            case HState.FOCUSED_STATE:
            case HState.DISABLED_STATE:
            case HState.DISABLED_FOCUSED_STATE:
                break;
            default:
                throw new IllegalArgumentException();
        }
        super.setInteractionState(newState);
    }

    /**
     * This method will give the current interactionState. Thid method will give
     * the current state of the component.
     *
     * @see HVisible
     * @return the interactionState
     */
    public int getInteractionState()
    {
        return super.getInteractionState();
    }

    protected void processFocusEvent(FocusEvent evt)
    {
        HFocusEvent hevt;
        if ((evt instanceof HFocusEvent) == false)
        {
            hevt = new HFocusEvent(evt.getComponent(), evt.getID());
        }
        else
        {
            hevt = (HFocusEvent)evt;
        }
        processHFocusEvent(hevt);
        // HAVi focus handling (state, sounds, HFocusListeners) runs before the AWT FocusListeners
        // are called.
        super.processFocusEvent(evt);
    }

    /**
     * Send the event to all listeners.
     */
    private void fireHFocusEvent(HFocusEvent hevt)
    {
        HFocusListener hfl = focusListener;
        if (hfl == null)
            return;
        switch (hevt.getID())
        {
            case HFocusEvent.FOCUS_GAINED:
                hfl.focusGained(hevt);
                break;
            case HFocusEvent.FOCUS_LOST:
                hfl.focusLost(hevt);
                break;
            default:
                break;
        }
    }

    /**
     * Processes events on this component, handing HTextEvents to
     * processHTextEvent before the default processing.
     *
     * @param hte the event
     */
    protected void processEvent(AWTEvent hte)
    {
        if (hte instanceof HTextEvent)
        {
            processHTextEvent((HTextEvent)hte);
        }
        // HTextEvents are handled here first and are still passed on to the default processing.
        super.processEvent(hte);
    }

    protected void processKeyEvent(KeyEvent evt)
    {
        HKeyEvent hevt;
        if ((evt instanceof HKeyEvent) == false)
        {
            hevt = new HKeyEvent(evt.getComponent(), evt.getID(),
                    evt.getWhen(), evt.getModifiers(), evt.getKeyCode(),
                    evt.getKeyChar());
        }
        else
        {
            hevt = (HKeyEvent)evt;
        }

        processHKeyEvent(hevt);
        // A plain KeyEvent is copied into an HKeyEvent with the same id, time, modifiers, key code
        // and key char, so processHKeyEvent handles one type. AWT processing of the original event
        // follows afterwards.
        super.processKeyEvent(evt);
    }
}
