/*
 * Holder of the start and stop media times of a frame accurate animation, both set once when
 * getInstance creates it.
 */
package org.bluray.ui;

import javax.media.Time;

/**
 * The media times at which a frame accurate animation starts and stops.
 */
public class FrameAccurateAnimationTimer {

    private Time startTime;

    private Time stopTime;

    /**
     * Neither time is checked, so null values or a stop before the start are kept as given.
     */
    private FrameAccurateAnimationTimer(Time startTime, Time stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    /**
     * Returns a new object on each call, never a shared one.
     */
    public static FrameAccurateAnimationTimer getInstance(Time startTime, Time stopTime) {
        return new FrameAccurateAnimationTimer(startTime, stopTime);
    }

    public Time getStartTime() {
        return startTime;
    }

    public Time getStopTime() {
        return stopTime;
    }
}
