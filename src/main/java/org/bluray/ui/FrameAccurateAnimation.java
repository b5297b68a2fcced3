package org.bluray.ui;

import com.pelvodor.media.controls.MediaTimeControlImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.sun.media.LoopThread;

import java.awt.Component;
import java.awt.Graphics;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.media.Control;
import javax.media.Player;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextPermission;
import javax.tv.service.selection.ServiceMediaHandler;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;

/**
 * The FrameAccurateAnimation class is the base class for frame accurate
 * animations. An animation can be started and stopped directly with
 * {@link #start()} and {@link #stop()}, or be driven by the media time events
 * of the current player, with start and stop times set through
 * {@link #resetStartStopTime(FrameAccurateAnimationTimer)}.
 * 
 * @see ImageAnimation
 * @see VideoAnimation
 * @see com.sun.media.LoopThread
 */
public abstract class FrameAccurateAnimation extends Component {

    /**
     * True while frames should be drawn. start and the time-event listener set it; stop and the
     * stop events clear it.
     */
    protected boolean isAnimationRunning = false;

    protected PlaybackControlEngine pce = null;

    /**
     * The zero-length arrays serve only as monitors. lock guards the start and stop event flags,
     * and notifyAll on it wakes threads waiting for those events.
     */
    protected byte[] lock = new byte[0];

    /**
     * Serializes start(), so the running check and doStart() cannot interleave between two
     * callers.
     */
    protected byte[] syncStart = new byte[0];

    /**
     * This class never assigns animationParam, so it must be set before getRepeatCounts,
     * getThreadPriority, start or resetStartStopTime runs.
     */
    protected AnimationParameters animationParam = null;

    /** Frame rate of film, which is 23.976Hz */
    public static final float FRAME_RATE_23_976 = 23.976F;

    /** Frame rate of 24Hz */
    public static final float FRAME_RATE_24 = 24.00F;

    /** Frame rate of PAL, which is 25Hz */
    public static final float FRAME_RATE_25 = 25.000F;

    /** Frame rate of NTSC, which is 29.97Hz */
    public static final float FRAME_RATE_29_97 = 29.970F;

    /** Frame rate of HDTV 50Hz */
    public static final float FRAME_RATE_50 = 50.000F;

    /** Frame rate of HDTV 59.94Hz */
    public static final float FRAME_RATE_59_94 = 59.940F;

    /**
     * The value is static, so every animation shares it. It changes only through
     * setDefaultFrameRate.
     */
    protected static float DEFAULT_FRAMERATE = FRAME_RATE_29_97;

    protected Player player = null;

    protected boolean startTimeEventArrived = false;

    protected boolean stopTimeEventArrived = false;

    /**
     * Volatile because the animation thread reads it while other threads set it.
     */
    protected volatile boolean stopAnimationThread = false;

    protected boolean playlistEnd = false;

    protected long currentTime = -1;

    protected MediaTimeEventListener mteListener = null;

    /**
     * QueryPlayerThread and QueryPlayerStatusThread set this under queryPlayerLock and wake its
     * waiters.
     */
    protected boolean queryPlayer = false;
    protected byte[] queryPlayerLock = new byte[0];

    /**
     * Constructs the FrameAccurateAnimation instance.
     */
    public FrameAccurateAnimation() {
        if (this.pce == null) {
            this.pce = PlaybackControlEngine.getInstance();
        }
    }

    /**
     * Deep copy: the timer is rebuilt through getInstance with the same start and stop times, and
     * the repeat counts go into a new array, so target and source share neither. source must not
     * be null.
     */
    static void copyAnimationPara(AnimationParameters target,
            AnimationParameters source) {
        if (null != source.faaTimer) {
            target.faaTimer =
                FrameAccurateAnimationTimer.getInstance(
                    source.faaTimer.getStartTime(),
                    source.faaTimer.getStopTime());
        } else {
            target.faaTimer = null;
        }
        target.lockedToVideo = source.lockedToVideo;
        if (null != source.repeatCount) {
            int[] tmp = new int[source.repeatCount.length];
            System.arraycopy(
                source.repeatCount,
                0,
                tmp,
                0,
                source.repeatCount.length);
            target.repeatCount = tmp;
        } else {
            target.repeatCount = null;
        }

        target.scaleFactor = source.scaleFactor;
        target.threadPriority = source.threadPriority;
    }

    /**
     * Returns the default frame rate, which is FRAME_RATE_29_97 unless changed
     * by {@link #setDefaultFrameRate(float)}.
     * 
     * @see #FRAME_RATE_29_97
     * @return the default frame rate of the animation
     */
    public static final float getDefaultFrameRate() {
        return DEFAULT_FRAMERATE;
    }

    /**
     * Gets the frame rate of this object, which is the same as
     * {@link #getDefaultFrameRate()}. If an animation provides its own logic
     * to determine frame rate, this method should be overridden.
     * 
     * @return the frame rate of this object
     */
    public float getFrameRate() {
        return getDefaultFrameRate();
    }

    /**
     * The number of times each frame of the animation will be played in the
     * same sequence. Given an image sequence of ImageA, ImageB, and ImageC, if
     * the repeat count sequence is {3, 2, 1}, the image sequence which is
     * played is ImageA->ImageA->ImageA->ImageB->ImageB->ImageC. If no repeat
     * counts are set or all of them are one, null is returned.
     * 
     * @return a copy of the repeat counts of the animation
     */
    public int[] getRepeatCounts() {
        if (null == animationParam.repeatCount) {
            return null;
        }
        // Returns a copy, so callers cannot change the stored counts.
        int[] tmp = new int[animationParam.repeatCount.length];
        System.arraycopy(
            animationParam.repeatCount,
            0,
            tmp,
            0,
            animationParam.repeatCount.length);
        // Returns null when every count is 1. For example, {1, 1, 1} gives null and {3, 2, 1}
        // gives a copy; an empty array also gives null.
        boolean tmpFlag = true;
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] != 1) {
                tmpFlag = false;
                break;
            }
        }
        if (tmpFlag) {
            return null;
        }
        return tmp;
    }

    /**
     * Creates a Graphics object for rendering into this object.
     * 
     * @return the graphics to be used for this object, or null if this
     *         object is not visible
     */
    public Graphics getGraphics() {
        // An invisible animation has no Graphics, so drawing code must handle null.
        if (super.isVisible() == false) {
            return null;
        } else {
            return super.getGraphics();
        }
    }

    /**
     * Gets current thread priority that is set to this animated graphics.
     * 
     * @return current thread priority that is set to
     * @see #setThreadPriority(int)
     */
    public int getThreadPriority() {
        return animationParam.threadPriority;
    }

    /**
     * Indicates if the animation is running.
     * 
     * @return if the animation is running
     */
    public boolean isAnimated() {
        return isAnimationRunning;
    }

    /**
     * Paints this animation with the provided Graphics object.
     * 
     * @param graphics
     *            the graphics to compose the objects together.
     */
    public void paint(Graphics graphics) {
        super.paint(graphics);
    }

    /**
     * Stops the animation and resets the start and stop times set into the
     * timer, then starts the animation again. Start and stop times the
     * current player has already passed are treated as arrived. A
     * <code>null</code> timer clears the timer and leaves the animation
     * stopped.
     */
    public void resetStartStopTime(FrameAccurateAnimationTimer timer) {
        // Stopping first means the flags below are recomputed from the new timer while nothing is
        // running.
        this.stop();

        if (timer == null) {
            animationParam.faaTimer = null;
            synchronized (lock) {
                stopTimeEventArrived = false;
            }
            return;
        }

        // resetMediaTimeEvent requires a player; without one the control is null and this line
        // throws.
        animationParam.faaTimer = timer;
        ((MediaTimeControlImpl) this.getMediaTimeEventControl()).resetMediaTimeEvent();

        synchronized (lock) {
            // Only a media time strictly past the start counts as arrived. At exactly the start
            // time, the start event is awaited.
            if (getPlayer().getMediaNanoseconds()
                > timer.getStartTime().getNanoseconds()) {
                startTimeEventArrived = true;
                lock.notifyAll();
            } else {
                startTimeEventArrived = false;
            }

            // When the stop time has already passed, these flags make the start() call below
            // return without starting.
            if (getPlayer().getMediaNanoseconds()
                > timer.getStopTime().getNanoseconds()) {
                stopTimeEventArrived = true;
                stopAnimationThread = true;
            } else {
                stopTimeEventArrived = false;
            }
        }

        this.start();
    }

    /**
     * Resets the default frame rate by specifying it by a parameter.
     * 
     * @param frameRate
     *            ratio of the default frame rate to be set. The value should be
     *            one of <code>FRAME_RATE_23_976</code>,
     *            <code>FRAME_RATE_24</code>, <code>FRAME_RATE_25</code>,
     *            <code>FRAME_RATE_29_97</code>, <code>FRAME_RATE_59_94</code>
     *            or <code>FRAME_RATE_50</code>.
     * @return <code>true</code>, if the default frame rate is set to the input
     *         value, and <code>false</code> not.
     * @see #FRAME_RATE_23_976
     * @see #FRAME_RATE_24
     * @see #FRAME_RATE_25
     * @see #FRAME_RATE_29_97
     * @see #FRAME_RATE_50
     * @see #FRAME_RATE_59_94
     * @see #getFrameRate
     */
    public static boolean setDefaultFrameRate(float frameRate) {
        // Exact float comparison with the six constants. For example, 29.97F is accepted, while
        // 30F returns false and leaves the default unchanged.
        if (!(frameRate == FRAME_RATE_23_976 || frameRate == FRAME_RATE_24
            || frameRate == FRAME_RATE_25 || frameRate == FRAME_RATE_29_97
            || frameRate == FRAME_RATE_59_94 || frameRate == FRAME_RATE_50)) {
            return false;
        }
        DEFAULT_FRAMERATE = frameRate;

        return true;
    }

    /**
     * Returns the number of completed animation frames. This base class
     * always returns 0.
     * 
     * @return completed animation frame number
     */
    public long getCompletedFrameCount() {
        return 0;
    }

    /**
     * Releases the resources held by this animation.
     * 
     * @see VideoAnimation#destroy
     */
    public void destroy() {
        // Only drops the playback engine reference.
        pce = null;
    }

    /**
     * Each call builds a ServiceContext and returns the first handler that is a
     * ServiceMediaHandler. It returns null when there is none or when creation fails. The lookup
     * may create the service context also when an application's thread asks; it has no other
     * right beyond the application's.
     */
    protected Player getPlayer() {
        return (Player) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return findPlayer();
            }
        }, null, new ServiceContextPermission("create", "own"));
    }

    private Player findPlayer() {

        Player mediaPlayer = null;
        try {
            ServiceContext sc =
                ServiceContextFactory.getInstance().createServiceContext();

            ServiceContentHandler[] sch = sc.getServiceContentHandlers();
            for (int i = 0; i < sch.length; i++) {
                if (sch[i] instanceof ServiceMediaHandler) {
                    mediaPlayer = (Player) sch[i];
                    break;
                }
            }
        } catch (InsufficientResourcesException easr) {
            easr.printStackTrace();
        } catch (SecurityException ese) {
            ese.printStackTrace();
        }
        return mediaPlayer;
    }

    protected Control getMediaTimeEventControl() {
        if (getPlayer() == null) {
            return null;
        } else {
            return getPlayer().getControl(
                "org.davic.media.MediaTimeEventControl");
        }
    }

    public MediaTimeEventListener getTimeEventListener() {
        // Created once and reused, so every caller receives the same listener object.
        if (mteListener == null)
            mteListener = new TimeEventListener();
        return mteListener;
    }

    public class TimeEventListener implements MediaTimeEventListener {
        public void receiveMediaTimeEvent(MediaTimeEvent mte) {

            // Events are matched by exact nanosecond equality. A time equal to both the start and
            // the stop time is treated as the start.
            if ((animationParam.faaTimer != null)
                && (mte.getEventTime() == animationParam.faaTimer.getStartTime()
                    .getNanoseconds())) {
                synchronized (lock) {
                    startTimeEventArrived = true;
                    isAnimationRunning = true;
                    lock.notifyAll();
                }

            } else if ((animationParam.faaTimer != null)
                && (mte.getEventTime() == animationParam.faaTimer.getStopTime()
                    .getNanoseconds())) {
                synchronized (lock) {
                    stopTimeEventArrived = true;
                    stopAnimationThread = true;
                    isAnimationRunning = false;
                    lock.notifyAll();
                }

            } else if (((animationParam.faaTimer != null)
                && (mte.getEventTime() == (getPlayer().getDuration()
                    .getNanoseconds() - 1000000000)))) {
                synchronized (lock) {
                    playlistEnd = true;
                    stopTimeEventArrived = true;
                    stopAnimationThread = true;
                    isAnimationRunning = false;
                    lock.notifyAll();
                }
            } else if (((animationParam.lockedToVideo)
                && (mte.getEventTime() == (getPlayer().getDuration()
                    .getNanoseconds() - 1000000000)))) {
                synchronized (lock) {
                    stopTimeEventArrived = true;
                    stopAnimationThread = true;
                    isAnimationRunning = false;
                    lock.notifyAll();
                }
            }

        }
    }

    /**
     * Polls every 100 ms. It returns true to keep polling and false once a player exists, after
     * setting queryPlayer and waking waiters.
     */
    public class QueryPlayerThread extends LoopThread {
        protected boolean process() {
            try {
                // An interrupted sleep is ignored, and the poll goes on.
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
            }
            // While paused, it returns true so the poll is retried.
            if (!waitHereIfPaused())
                return true;
            if (getPlayer() != null) {
                synchronized (queryPlayerLock) {
                    queryPlayer = true;
                    queryPlayerLock.notifyAll();
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Polls every 100 ms until the player reaches Started. It requires getPlayer to return a
     * non-null player.
     */
    public class QueryPlayerStatusThread extends LoopThread {
        protected boolean process() {
            try {
                Thread.currentThread().sleep(100);
            } catch (Exception e) {
            }
            if (!waitHereIfPaused())
                return true;
            if (getPlayer().getState() == Player.Started) {
                synchronized (queryPlayerLock) {
                    queryPlayer = true;
                    queryPlayerLock.notifyAll();
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Starts drawing this animation. If the animation is already running or
     * its stop time has arrived, nothing happens. If a timer is set, the
     * animation is only marked as running once its start time has arrived.
     * 
     * @see #stop()
     */
    public void start() {
        synchronized (syncStart) {
            if (isAnimated()) {
                return;
            }
            if (stopTimeEventArrived == true) {
                return;
            }
            // Without a timer the animation runs at once. With a timer it is marked running only
            // after the start event. doStart is called in both cases.
            if ((animationParam.faaTimer == null)) {
                isAnimationRunning = true;
            } else if (startTimeEventArrived == true) {
                isAnimationRunning = true;
            }
            doStart();
        }
    }

    /**
     * Hook for subclasses, called while holding syncStart.
     */
    protected void doStart() {
	}

    /**
     * Stops this animation. If the animation is already stopped, nothing
     * happens.
     * 
     * @see #start()
     */
    public void stop() {
        if (!this.isAnimated()) {
            return;
        }

        // Setting stopAnimationThread tells the animation thread to finish. doStop runs only when
        // the animation was running.
        this.isAnimationRunning = false;
        stopAnimationThread = true;
        this.doStop();
    }

    protected void doStop() {
	}
}
