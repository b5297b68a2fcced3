package org.havi.ui;

/**
 * A widget laid out along an orientation (0 left to right, 1 right to left, 2 top to bottom, 3 bottom to top).
 */
public interface HOrientable {
    public int getOrientation();

    public void setOrientation(int orient);
}
