package org.havi.ui;

/**
 * An <code>HStaticRange</code> is a representation of values within a given
 * range.
 * 
 * <p>
 * There are two mutually exclusive <code>HStaticRange</code> behavior types.
 * </p>
 * <ul>
 * <li>the min and max range value is available as the range</li>
 * <li>the available range is reduced by the thumb offsets.
 * </ul>
 * <p>
 * The thumb provides the visual indication of the currently selected value.
 * An application may alter this value through the set of methods associated
 * with the <code>HStaticRange</code>.
 * </p> 
 */
public class HStaticRange extends HVisible implements HNoInputPreferred,
        HOrientable {
    /**
     * slider behavior
     */
    public static final int SLIDER_BEHAVIOR = 0;

    /**
     * scrollbar behavior
     */
    public static final int SCROLLBAR_BEHAVIOR = 1;

    // The default static look
    private static HRangeLook defaultHLook = new HRangeLook();

    /**
     * Slider by default, so thumb offsets do not narrow the value range until scrollbar behavior
     * is set.
     */
    private int behaviour = SLIDER_BEHAVIOR;

    private int orientation = 0;

    /**
     * setRange keeps minRange strictly below maxRange.
     */
    private int minRange = 0;

    private int maxRange = 100;

    private int currentValue = 0;

    /**
     * Offsets narrow the accepted values only in scrollbar behavior.
     */
    private int minoffset = 0;

    private int maxoffset = 0;

    /**
     * Creates a new HStaticRange with the starting value of 0. The requested
     * range 0..0 is rejected, so the default range of 0 to 100 is kept. The
     * default size and orientation is used.
     * 
     * @see HRangeLook
     * 
     */
    public HStaticRange() {
        this(0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Creates a new HStaticRange with minimum range of <code>minRange</code>,
     * maximum range of <code>maxRange</code> and the initial value of
     * <code>val</code>. The default size and orientation is used.
     * 
     * @param orient
     *            HORIZONTAL_SCROLL or VERTICAL_SCROLL.
     * @param minRange
     *            first potentially valid range.
     * @param maxRange
     *            second potentially valid range.
     * @param val
     *            Initial value to display, clamped to the range.
     * 
     * @see HRangeLook
     * @see HOrientable
     */
    public HStaticRange(int orient, int minRange, int maxRange, int val) {
        this(orient, minRange, maxRange, val, 0, 0, 0, 0);
    }

    /**
     * Creates a new HStaticRange at location/size with minimum range of
     * <code>minRange</code>,
     * maximum range of <code>maxRange</code> and the initial value of
     * <code>val</code>.
     * 
     * @param orient
     *            HORIZONTAL_SCROLL or VERTICAL_SCROLL.
     * @param minRange
     *            first potential valid range.
     * @param maxRange
     *            second potential valid range.
     * @param val
     *            Initial value to display, clamped to the range.
     * @param x
     *            the X coordinate
     * @param y
     *            the Y coordinate
     * @param width
     *            the width
     * @param height
     *            the height
     * @see HRangeLook
     * @see HOrientable
     */
    public HStaticRange(int orient, int minRange, int maxRange, int val,
            int x, int y, int width, int height) {
        // The range is set before the value so the value is clamped to it. Behavior is still
        // slider here, so setThumbOffsets(0, 0) cannot throw.
        super((HLook) defaultHLook.clone(), x, y, width, height);
        setOrientation(orient);
        setRange(minRange, maxRange);
        setValue(val);
        setThumbOffsets(0, 0);
    }

    /**
     * Sets the look for this component.
     * 
     * <p>
     * Specialized for <code>HRangeLook</code>.
     * 
     * @param look
     *            the HStaticRange look to be installed
     * @throws HInvalidLookException
     *             If <code>look</code> is not a valid HLook for this
     *             visible.
     * 
     * @see HRangeLook
     */
    public void setLook(HLook look) throws HInvalidLookException {
        if (look == null) {
            hLook = look;
            return;
        } else if (look instanceof HRangeLook) {
            hLook = look;
            return;
        } else throw new HInvalidLookException("Valid HLook should be "
                + look.getClass().getName());

    }

    /**
     * Sets the default look for an <code>HStaticRange</code> class.
     * 
     * @param look
     *            the default look to be set
     * 
     * @see HRangeLook
     */
    public static void setDefaultLook(HRangeLook look) {
        defaultHLook = look;
    }

    /**
     * Gets the default look for an <code>HStaticRange</code> class.
     * @return HRangeLook
     */
    public static HRangeLook getDefaultLook() {
        return defaultHLook;
    }

    /**
     * @return the orientation of this range component
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets the orientation of this range component.
     * 
     * @param orient HORIZONTAL_SCROLL or VERTICAL_SCROLL.
     */
    public void setOrientation(int orient) {
        orientation = orient;
        // Without a look the state changes without notification.
        if (hLook == null)
            return;

        HChangeData data[] = new HChangeData[1];
        data[0] = new HChangeData(10, new Integer(
                orientation));
        hLook.widgetChanged(this, data);
    }

    /**
     * Sets the range associated with this component.
     * 
     * @param min
     *            minimum value to set
     * @param max
     *            maximum value to set
     * @return true if the values were accepted, else false.
     */
    public boolean setRange(int min, int max) {
        // The values have to be valid.
        if (min >= max)
            return false;
        else {
            // Changed data
            if ((min != minRange) || (max != maxRange)) {
                // The old range is captured before it is overwritten, so the look receives the
                // previous bounds.
                HChangeData oldrange = new HChangeData(
                        8, new Integer[] {
                                new Integer(minRange), new Integer(maxRange) });

                // E.g. range 0..100 with value 80, then setRange(0, 50), moves the value to 50 and
                // reports the range 0..100 and the old value 80.
                minRange = min;
                maxRange = max;
                // Previous value, reported only if it gets clamped
                Integer cv = new Integer(currentValue);
                // Clamp the current value to the new range.
                if (currentValue < min)
                    currentValue = min;
                else if (currentValue > max)
                    currentValue = max;
                else
                    cv = null;

                // Fill out the update data.
                HChangeData data[] = null;
                if (cv == null)
                    data = new HChangeData[] { oldrange };

                else
                    data = new HChangeData[] {
                            oldrange,
                            new HChangeData(13, cv) };

                if (hLook != null)
                    hLook.widgetChanged(this, data);
            }
            // Also true when the range is unchanged; then no notification is sent.
            return true;
        }
    }

    /**
     * @return returns the minimum values
     */
    public int getMinValue() {
        return minRange;
    }

    /**
     * @return returns the maximum value 
     */
    public int getMaxValue() {
        return maxRange;
    }

    /**
     * Sets the value displayed by this component.
     * <p>
     * A value out of range is clamped to the range; in scrollbar behavior the
     * range is reduced by the thumb offsets.
     * 
     * @param val
     *            The new value.
     */
    public void setValue(int val) {
        // E.g. range 0..100 with offsets 10 and 20 in scrollbar behavior accepts values 10..80.
        int minval = getMinValue(), maxval = getMaxValue();
        // scrollbar behavior reduces the range by the thumb offsets
        if (behaviour == SCROLLBAR_BEHAVIOR) {
            minval += minoffset;
            maxval -= maxoffset;
        }

        if (val < minval)
            currentValue = minval;
        else if (val > maxval)
            currentValue = maxval;
        else
            currentValue = val;

        if (hLook == null)
            return;

        // The look is notified even when the value did not change.
        HChangeData[] data = new HChangeData[1];
        data[0] = new HChangeData(13, new Integer(
                currentValue));
        hLook.widgetChanged(this, data);
    }

    /**
     * Gets the value displayed by this component.
     * 
     * @return The current value
     */
    public int getValue() {
        return currentValue;
    }

    /**
     * Set the <code>minoffset</code> and <code>maxoffset</code> to the
     * <code>THUMB_MIN_OFFSET</code> and <code>THUMB_MAX_OFFSET</code> values,
     * respectively.
     * 
     * @param minoffset
     *            the new MinOffset
     * @param maxoffset
     *            the new MaxOffset
     * @exception IllegalArgumentException
     *            if the calculation to set the <code>THUMB_MIN_VALUE</code>
     *            and <code>THUMB_MAX_VALUE</code> is illegal
     */
    public void setThumbOffsets(int minoffset, int maxoffset) {
        // The offsets are stored before the check, so they stay set even when the exception is
        // thrown.
        this.minoffset = minoffset;
        this.maxoffset = maxoffset;
        // in scrollbar behavior the offsets must leave a non-empty range
        if (this.getBehavior() == HStaticRange.SCROLLBAR_BEHAVIOR) {
            // E.g. range 0..100 with offsets 60 and 40 gives 60 >= 60 and throws.
            if (this.getMinValue() + this.getThumbMinOffset() >= this
                    .getMaxValue()
                    - this.getThumbMaxOffset())
                throw new IllegalArgumentException();
        }
        // The minimum offset record comes first, then the maximum.
        HChangeData[] data = new HChangeData[2];
        data[0] = new HChangeData(9,
                new Integer(minoffset));
        data[1] = new HChangeData(9,
                new Integer(maxoffset));

        if (hLook == null)
            return;

        hLook.widgetChanged(this, data);
    }

    /**
     * @return the minimum thumb value
     */
    public int getThumbMinOffset() {
        return minoffset;
    }

    /**
     * @return the maximum thumb value.
     */
    public int getThumbMaxOffset() {
        return maxoffset;
    }

    /**
     * Sets the behavior of this component.
     * <p>
     * If setting to SCROLLBAR_BEHAVIOR, it cannot be set if the
     * calculation to set the <code>THUMB_MIN_VALUE</code> and
     * <code>THUMB_MAX_VALUE</code> is invalid.
     * 
     * @param behave
     *            SCROLLBAR_BEHAVIOR or SLIDER_BEHAVIOR.
     * @exception IllegalArgumentException
     *            if the calculation to set the <code>THUMB_MIN_VALUE</code>
     *            and <code>THUMB_MAX_VALUE</code> is illegal
     */
    public void setBehavior(int behave) {
        if (behave == SLIDER_BEHAVIOR) {
            behaviour = behave;
        } else if (behave == SCROLLBAR_BEHAVIOR) {
            // The check uses the offsets already set; on failure the behavior is left unchanged.
            if (this.getMinValue() + this.getThumbMinOffset() >= this
                    .getMaxValue()
                    - this.getThumbMaxOffset())
                throw new IllegalArgumentException();
            behaviour = behave;
        }
        // An unknown value leaves the behavior unchanged, but the look is still notified with the
        // current one.
        HChangeData[] data = new HChangeData[1];
        data[0] = new HChangeData(24, new Integer(
                behaviour));
        if (hLook == null)
            return;

        hLook.widgetChanged(this, data);
    }

    /**
     * @return returns the behavior.
     */
    public int getBehavior() {
        return behaviour;
    }

}
