package com.pelvodor.timer;

import javax.tv.util.TVTimer;

/**
 * The platform's TVTimer, handed out by TVTimer.getTimer().
 */
public class TVTimerImpl extends TVTimer {

    /**
     * Ends the timer's thread at module release. The timer only gets a thread once a timer
     * specification is scheduled, and no caller schedules one, so no thread is running here.
     */
    public void stopTimerThread() {
    }
}
