package org.havi.ui;

/**
 * A rectangle in normalized screen coordinates (0.0 to 1.0 covers the screen).
 */
public class HScreenRectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public HScreenRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
