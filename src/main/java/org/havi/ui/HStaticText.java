package org.havi.ui;

import java.awt.Color;
import java.awt.Font;

/**
 * Use HStaticText to display a non-interactive visible container for text.
 * <p>
 * The <code>HStaticText</code> is intending to display short strings
 * 
 * 
 */
public class HStaticText extends HVisible implements HNoInputPreferred {
    /**
     * Keep this fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 6630131728816901927L;

    /**
     * The default look object for this class
     */
    private static HTextLook hStaticTextdefaultHLook = new HTextLook();

    /**
     * Creates a new <code>HStaticText</code> container with no text at the
     * location (0, 0) and with size of width 0 and height 0.
     */
    public HStaticText() {
        // No text, zero size at 0,0.
        this(null, 0, 0, 0, 0);
    }

    /**
     * Creates a new <code>HStaticText</code> container with the specified
     * text at the location (0, 0) and with size of width 0 and height 0.
     * 
     * @param text
     *            The string to display.
     */
    public HStaticText(String text) {
        this(text, 0, 0, 0, 0);
    }

    /**
     * Creates a new <code>HStaticText</code> container with the specified
     * text, location and size.
     * 
     * @param text
     *            The string to display.
     * @param x
     *            The horizontal location of the container.
     * @param y
     *            The vertical location of the container.
     * @param w
     *            The width of the container.
     * @param h
     *            The height of the container.
     */
    public HStaticText(String text, int x, int y, int w, int h) {
        // The current default look is passed in; replacing the default later does not change the
        // look of existing instances.
        super(hStaticTextdefaultHLook, x, y, w, h);
        // The same text is shown in every state.
        setObjectToAllStates(textContent, text);
    }

    /**
     * Creates a new HStaticText container with attributes specified. If
     * itemposition, font, text color, background color and text layout manager
     * are not given, the attributes come from the default look.
     * 
     * @param text
     *            The string to display.
     * @param x
     *            The horizontal location of the container.
     * @param y
     *            The vertical location of the container.
     * @param w
     *            The width of the container.
     * @param h
     *            The height of the container.
     * @param font
     *            The font.
     * @param textColor
     *            The color of the text.
     * @param backgroundColor
     *            The background color.
     * @param manager
     *            The text layout manager.
     */
    public HStaticText(String text, int x, int y, int w, int h, Font font,
            Color textColor, Color backgroundColor,
            HTextLayoutManager manager) {
        // The base component is built first so each non-null argument then overrides the look
        // defaults; a null argument keeps the default.
        this(text, x, y, w, h);
        if (manager != null) {
            setTextLayoutManager(manager);
        }
        if (font != null) {
            setFont(font);
        }
        if (backgroundColor != null) {
            setBackground(backgroundColor);
        }
        if (textColor != null) {
            setForeground(textColor);
        }
    }

    /**
     * Creates a new HStaticText container with attributes specified. If
     * itemposition, font, text color, background color and text layout manager
     * are not given, the attributes come from the default look.
     * 
     * @param text
     *            The string to display.
     * @param font
     *            The font.
     * @param textColor
     *            The color of the text.
     * @param backgroundColor
     *            The background color.
     * @param manager
     *            The text layout manager.
     */
    public HStaticText(String text, Font font, Color textColor,
            Color backgroundColor, HTextLayoutManager manager) {
        this(text, 0, 0, 0, 0, font, textColor, backgroundColor, manager);
    }

    /**
     * Sets the look for this component.
     * 
     * <p>
     * Specialized for <code>HTextLook</code>.
     * 
     * @param look
     *            HLook to install.
     * @throws HInvalidLookException
     *             If <code>look</code> is not a valid HLook for this
     *             visible.
     */
    public void setLook(HLook look) throws HInvalidLookException {
        // A null look is accepted and clears the look; any other type than HTextLook throws.
        if (look == null) {
            hLook = look;
            return;
        } else if (look instanceof HTextLook) {
            hLook = look;
            return;
        } else
            throw new HInvalidLookException("Valid HLook should be "
                    + look.getClass().getName());
    }

    /**
     * Set the Default look for an HStaticText object.
     * 
     * @param look
     *            HTextLook to set.
     */
    public static void setDefaultLook(HTextLook look) {
        // Affects only instances created afterwards.
        hStaticTextdefaultHLook = look;
    }

    /**
     * Get the default look for an HStaticText object.
     * 
     */
    public static HTextLook getDefaultLook() {
        return HStaticText.hStaticTextdefaultHLook;
    }
}
