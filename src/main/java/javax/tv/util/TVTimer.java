package javax.tv.util;

import com.pelvodor.timer.TVTimerImpl;

/**
 * The platform timer. The platform's timer is com.pelvodor.timer.TVTimerImpl.
 */
public abstract class TVTimer {

    private static TVTimer timer = null;

    /**
     * Returns the platform's single timer.
     */
    public static synchronized TVTimer getTimer() {
        if (timer == null)
            timer = new TVTimerImpl();
        return timer;
    }
}
