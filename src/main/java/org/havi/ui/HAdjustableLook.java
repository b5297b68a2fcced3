package org.havi.ui;

import java.awt.Insets;
import java.awt.Point;

/**
 * A look for orientable widgets that tells which part of the widget a pointer position hits.
 */
public interface HAdjustableLook extends HLook {
    public int hitTest(HOrientable component, Point pt);

    public Integer getValue(HOrientable component, Point pt);

    public Insets getElementInsets();
}
