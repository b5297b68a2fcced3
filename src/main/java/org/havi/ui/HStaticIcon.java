package org.havi.ui;

import java.awt.Image;

/**
 * Use HStaticIcon to display a static image.
 * <p>
 * The <code>HStaticIcon</code> represents a widget that has a single Image
 * associated with it.
 * </p>
 * 
 */
public class HStaticIcon extends HVisible implements HNoInputPreferred {
    // The default look
    private static HGraphicLook defaultHLook = new HGraphicLook();

    /**
     * Creates an HStaticIcon that is not associated with any image at
     * location (0, 0) and with size of width 0 and height 0.
     */
    public HStaticIcon() {
        // No image, zero size at 0,0.
        this(null, 0, 0, 0, 0);
    }

    /**
     * Creates an icon associated with the specified image at the specified
     * location and size.
     * 
     * @param img
     *            java.awt.Image
     * @param x
     *            Horizontal location.
     * @param y
     *            Vertical location.
     * @param width
     *            Width of the image
     * @param height
     *            Height of the image
     */
    public HStaticIcon(Image img, int x, int y, int width, int height) {
        // The current default look is passed in; replacing the default later does not change the
        // look of existing icons.
        super(defaultHLook, x, y, width, height);
        // The same image is used for every state.
        setObjectToAllStates(graphicContent, img);
    }

    /**
     * Creates an icon associated with the specified image at location (0,
     * 0) and with size of width 0 and height 0.
     * 
     * @param img
     *            java.awt.Image
     */
    public HStaticIcon(Image img) {
        this(img, 0, 0, 0, 0);
    }

    /**
     * Sets the look for this icon.
     * <p>
     * Specialized for <code>HGraphicLook</code>.
     * 
     * @param look
     *            the HLook to be installed
     * @throws HInvalidLookException
     *             if the parameter is not a valid look for this component
     * @see HGraphicLook
     */
    public void setLook(HLook look) throws HInvalidLookException {
        // A null look is accepted and clears the look; any other type than HGraphicLook throws.
        if (look == null) {
            hLook = look;
            return;
        } else if (look instanceof HGraphicLook) {
            hLook = look;
            return;
        } else throw new HInvalidLookException("Valid HLook should be "
                + look.getClass().getName());
    }

    /**
     * Sets the default look for an HStaticIcon class
     * 
     * @param look
     *            the HGraphicLook to install
     * @see HGraphicLook
     */

    static public void setDefaultLook(HGraphicLook look) {
        // Affects only icons created afterwards.
        defaultHLook = look;
    }

    /**
     * The default look for an HStaticIcon class
     * 
     * @return HGraphicLook
     */
    public static HGraphicLook getDefaultLook() {
        return defaultHLook;
    }

}
