package com.pelvodor.media.controls;

import com.pelvodor.media.AudioController;

import java.awt.Component;
import java.util.Vector;

import javax.media.Controller;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;

/**
 * Gain for an AudioController. Level 1.0 is 0 dB, and the controller takes dB in hundredths,
 * rounded to whole dB.
 */
public class IAGainControlImpl implements GainControl {

    private Vector listeners;

    private AudioController audioController;

    /**
     * Reference for 0 dB: level 1.0 gives 0 dB, and level 0.5 gives about -6.02 dB.
     */
    private float DefLevel = 1.0f;

    private float dB = 0.0f;

    /**
     * Starts at 0 dB and level 1.0 regardless of the controller's actual setting.
     */
    private float level = DefLevel;

    public IAGainControlImpl(Controller controller) {
        // Throws ClassCastException here if the controller is not an AudioController.
        audioController = (AudioController) controller;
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
    public void setMute(boolean mute) {

        if (audioController.getMute() != mute) {
            // The event fires only if the controller reports success, and it carries the stored dB
            // and level.
            if (audioController.setMute(mute))
                // successful
                // firing GainChangeEvent
                fireGainChangedEvent(mute, getDB(), getLevel());
        }
    }

    /**
     * Get the mute state of the stream.
     * 
     * @return <code>true</code> if stream is muted,<code>false</code>
     *         otherwise
     */
    public boolean getMute() {
        return audioController.getMute();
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
     * @param decibels
     *            The new dB of the stream
     * @see #getDB
     * @see javax.media.GainChangeEvent
     * @return the requested dB value
     */
    public float setDB(float decibels) {
        // round to whole dB; the controller works in hundredths of a dB
        if (Math.abs(audioController.getdB() / 100f - decibels) > 0.00001) {
            // Whole dB only, e.g. -6.02 becomes -6 and the controller gets -600. getDB returns the
            // value requested.
            long tmp = Math.round(decibels);

            dB = decibels;
            audioController.setdB(tmp * 100L);
            // The event reports the unrounded request, not the rounded value sent to the
            // controller.
            fireGainChangedEvent(this.getMute(), decibels, level);
        }
        return decibels;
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
    public float getDB() {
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

        if (level < 0.0)
            level = 0.0f;
        if (level > 1.0)
            level = 1.0f;

        // An unchanged clamped level skips the update and the event.
        if (this.level != level) {
            this.level = level;
            // Example: level 0.5 gives about -6.02 dB, sent as -600. Level 0 gives -80 dB, sent as
            // -8000.
            float l = level / DefLevel;

            if (l == 0.0f)
                l = (float) 1.0E-4;

            // convert the level to dB relative to DefLevel
            dB = (float) (20.0f * Math.log(l) / Math.log(10.0f));
            // level is assigned before this call so that the event fired inside setDB carries the
            // new level.
            setDB(dB);
        }

        return this.level;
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
        return null;
    }

    /**
     * Listeners run on the caller's thread while this control is locked. A listener that throws
     * stops delivery to the rest.
     */
    protected synchronized void fireGainChangedEvent(boolean isMute, float decibel, float l) {
        if (listeners != null) {
            GainChangeEvent e = new GainChangeEvent(this, isMute, decibel, l);

            Object[] snapshot = listeners.toArray();
            for (int i = 0; i < snapshot.length; i++) {
                GainChangeListener listener = (GainChangeListener) snapshot[i];

                listener.gainChange(e);
            }
        }
    }
}
