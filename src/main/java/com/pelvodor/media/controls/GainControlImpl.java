package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;

import java.awt.Component;
import java.util.Vector;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;

import org.bluray.media.OverallGainControl;

/**
 * Overall gain for a BD controller. Mute and level are forwarded to the controller; dB is derived
 * from level against DEFLEVEL.
 */
public class GainControlImpl implements OverallGainControl {

    /**
     * Reference level for 0 dB: level 0.4 is 0 dB and level 1.0 is about +7.96 dB. It is public
     * and not final, so changing it shifts every conversion.
     */
    public static float DEFLEVEL = 0.4f;

    private BDController parentController;

    private Vector listeners;

    private Component component;

    private float dB;

    private float level;

    public GainControlImpl(BDController controller) {

        component = null;
        parentController = controller;
        // convert BDROM-specific level to dB
        level = parentController.getLevel();
        // Initial dB follows the controller's level, e.g. controller level 0.2 gives about -6.02
        // dB.
        dB = level2DB(level);
    }

    /**
     * Set the mute state of the stream. When the gain is muted, the gain level
     * does not automatically go back to a 0 level or a nominal gain value. Once
     * unmuted, the gain level goes back to the previously set value.
     * 
     * <p>
     * A GainChangeEvent is posted.
     * 
     * @param mute
     *            desired mute state
     */
    public final void setMute(boolean mute) {
        // No controller call and no event when the mute state is already as asked.
        if (parentController.getMute() != mute) {
            parentController.setMute(mute);
            fireGainChangedEvent();
        }
    }

    /**
     * Get the mute state of the stream.
     * 
     * @return <code>true</code> if stream is muted,<code>false</code>
     *         otherwise
     */
    public final boolean getMute() {
        return parentController.getMute();
    }

    /**
     * Set the gain level in Db.
     * 
     * <p>
     * <p>
     * This method sets the gain only to the absolute level specified.
     * 
     * <p>
     * For a multiplex of streams, this method sets the gain value for all the
     * streams that are part of the scale of adjustment for this control. If
     * streams are not part of this multiplex or scale of adjustment, they are
     * not affected.
     * 
     * <p>
     * 
     * @param gain
     *            The new dB of the stream
     * @see #getDB
     * @see javax.media.GainChangeEvent
     * @return the current dB value set on the axis
     */
    public final float setDB(float gain) {
        // Updates dB and the derived level and fires an event. The level is not clamped here, e.g.
        // +10 dB gives about 1.26.
        if (gain != dB) {
            dB = gain;
            level = DB2Level(dB);
            parentController.setLevel(level);
            fireGainChangedEvent();
        }
        return dB;
    }

    /**
     * Get the gain level in dB.
     * 
     * <p>
     * Method getDB returns the gain setting for this stream, expressed in Db.
     * In case there is a multiplex of streams or a scale of adjustment, this
     * method may not always get the absolute gain value for all the streams
     * under the scale.
     * 
     * @return dB level.
     * @see #setDB
     */
    public final float getDB() {
        return dB;
    }

    /**
     * Set the gain level based on perceived level. Much like
     * <code>setDB</code> except the higher the number, the louder.
     * 
     * <p>
     * The level is clamped to the range 0.0 to 1.0, then it sets the gain
     * only to the absolute level specified.
     * 
     * For a multiplex of streams, this method sets the gain value for all the
     * streams that are part of this multiplex. If streams are not part of this
     * multiplex, they are not affected.
     * 
     * @param level
     *            perceived loudness
     * @see #getLevel
     * @see javax.media.GainChangeEvent
     */
    public float setLevel(float level) {

        // Clamps to 0..1 before comparing, so out-of-range requests such as 1.5 act as 1.0.
        if (level < 0.0)
            level = 0.0f;
        if (level > 1.0)
            level = 1.0f;

        // An unchanged clamped level makes no controller call and fires no event, but still
        // returns the clamped value.
        if (this.level != level) {
            parentController.setLevel(level);
            this.level = level;
            this.dB = level2DB(level);
            fireGainChangedEvent();
        }

        return level;
    }

    /**
     * Get the perceived loudness level. The way the level in this method is
     * calculated should match setLevel.
     * 
     * <p>
     * In case there is a multiplex of streams or a scale of adjustment, this
     * method may not always get the absolute gain value for all the streams
     * under the scale.
     * 
     * @return gain level.
     */
    public float getLevel() {
        return level;
    }

    /**
     * Add a change listener to receive GainChangeEvents.
     * 
     * @param listener
     *            a new listener.
     */
    public void addGainChangeListener(GainChangeListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new Vector();
            }

            // Duplicates are kept, so a listener added twice is called twice.
            listeners.addElement(listener);
        }
    }

    /**
     * Remove a GainChangeListener.
     * 
     * @param listener
     *            The listener to be removed.
     */
    public void removeGainChangeListener(GainChangeListener listener) {
        if (listener != null && listeners != null) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Get the Controller component associated with this control.
     * 
     * @return component which controls the output characteristics of the data
     *         source on which this AudioOutput control is set.
     */
    public Component getControlComponent() {
        return component;
    }
    
    /**
     * Returns the audio control point for the audio output port; always 0.
     */
    public int getAudioControlPoint() {
        return 0;
    }

    /**
     * converts level to dB, relative to DEFLEVEL. A zero level is replaced by
     * a small value to avoid taking the logarithm of zero.
     */
    private float level2DB(float level) {

        // Example: 0.2 / 0.4 = 0.5, giving about -6.02 dB. Level 0 is treated as 1e-4 of DEFLEVEL,
        // giving -80 dB instead of negative infinity.
        float l = level / DEFLEVEL;

        if (l == 0.0f)
            l = (float) 1.0E-4;

        return (float) (20.0f * Math.log(l) / Math.log(10.0f));
    }

    private float DB2Level(float dB) {

        // Inverse of level2DB: 0 dB gives 0.4, -6.02 dB gives about 0.2, and -80 dB gives 0.00004,
        // not 0.
        float x = (float) Math.pow(10.0, dB / 20.0);

        return x * GainControlImpl.DEFLEVEL;
    }

    /**
     * Listeners run on the caller's thread while this control is locked. The event reads the
     * current mute, dB and level.
     */
    protected synchronized void fireGainChangedEvent() {
        if (listeners != null) {
            GainChangeEvent e = new GainChangeEvent(this, this.getMute(), this.getDB(),
                    this.getLevel());

            Object[] snapshot = listeners.toArray();
            for (int i = 0; i < snapshot.length; i++) {
                GainChangeListener listener = (GainChangeListener) snapshot[i];

                listener.gainChange(e);
            }
        }
    }

}
