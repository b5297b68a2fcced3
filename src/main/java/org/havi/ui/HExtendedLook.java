package org.havi.ui;

import java.awt.Graphics;

/**
 * A look whose showLook is split into background, content and border passes.
 */
public interface HExtendedLook extends HLook {
    public void fillBackground(Graphics g, HVisible visible, int state);

    public void renderVisible(Graphics g, HVisible visible, int state);

    public void renderBorders(Graphics g, HVisible visible, int state);
}
