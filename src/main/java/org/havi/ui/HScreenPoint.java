package org.havi.ui;

/**
 * A position in normalized screen coordinates (0.0 to 1.0 covers the screen).
 */
public class HScreenPoint {
    public float x;
    public float y;

    public HScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Equal when both coordinates are equal. */
    public boolean equals(Object obj) {
        if (!(obj instanceof HScreenPoint)) {
            return false;
        }
        HScreenPoint p = (HScreenPoint) obj;
        return Float.floatToIntBits(p.x) == Float.floatToIntBits(x) && Float.floatToIntBits(p.y) == Float.floatToIntBits(y);
    }

    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }
}
