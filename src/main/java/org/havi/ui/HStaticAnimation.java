package org.havi.ui;

import java.awt.Image;

import sun.misc.ThreadControl;

/**
 * Use HStaticAnimation to display an animation sequence.
 * <p>
 * The <code>HStaticAnimation</code> helps to display images in a sequential
 * fashion (creating an animation, in other words). The sequence of images is
 * set for <code>NORMAL_STATE</code>.
 * </p>
 * 
 */
public class HStaticAnimation extends HVisible implements HNoInputPreferred, HAnimateEffect {
    /**
     * Milliseconds between frames, always at least 1.
     */
    private int delay = 1;

    /**
     * Only 1 or 2 are ever stored.
     */
    private int playmode = 1;

    private int position = 0;

    /**
     * -1 repeats without end; otherwise a positive count.
     */
    private int repeatCount = -1;

    /**
     * True while the animation thread runs; lock guards isAnimated and start.
     */
    private volatile boolean running = false;

    private final Object lock = new Object();

    /**
     * Reset from repeatCount by setRepeatCount and by start.
     */
    private int repeatsLeft = 0;

    private int direction = 1;

    // Animation thread
    private Thread animationThread = null;

    // The default look
    private static HAnimateLook defaultLook = new HAnimateLook();

    /**
     * Creates a animation with with no sprites in it and with size 0,0
     * placed at 0,0.
     */
    public HStaticAnimation() {
        // Defaults: no images, 1 ms delay, play mode 1, endless repeat, zero size at 0,0.
        this(null, 1, 1, -1,
                0, 0, 0, 0);
    }

    /**
     * Create a new animation at the location and size specified.
     * 
     * @param spriteSequence
     *            Array of images that contain the sprite data.
     * @param delay
     *            Time between images in milliseconds.
     * @param playMode
     *            The play mode, 1 or 2.
     * @param repeatCount
     *            Total number of times to play the sequence, -1 keeps
     *            playing indefinitely.
     * @param x
     *            The horizontal location.
     * @param y
     *            The vertical location.
     * @param width
     *            The width.
     * @param height
     *            The height.
     * @see HAnimateLook
     */
    public HStaticAnimation(Image[] spriteSequence, int delay, int playMode, int repeatCount, int x, int y, int width,
            int height) {
        // The setters below apply their own range checks to the constructor arguments.
        super(defaultLook, x, y, width, height);
        setAnimateContent(spriteSequence, HState.NORMAL_STATE);
        setPlayMode(playMode);
        setDelay(delay);
        setRepeatCount(repeatCount);
    }

    /**
     * Create a new animation with the default size and location.
     * 
     * @param spriteSequence
     *            Array of images that contain the sprite data.
     * @param delay
     *            Time between images in milliseconds.
     * @param playMode
     *            The play mode, 1 or 2.
     * @param repeatCount
     *            Total number of times to play the sequence
     * 
     */
    public HStaticAnimation(Image[] spriteSequence, int delay, int playMode, int repeatCount) {
        this(spriteSequence, delay, playMode, repeatCount, 0, 0, 0, 0);
    }

    /**
     * Set the look for this animation.
     * 
     * <p>
     * Specialized for <code>HAnimateLook</code>
     * 
     * @param look
     *            HLook to install.
     * @throws HInvalidLookException
     *             If <code>look</code> is not a valid HLook for this
     *             visible.
     * @see HAnimateLook
     */
    public void setLook(HLook look) throws HInvalidLookException {
        // A null look is accepted and clears the look; any other type than HAnimateLook throws.
        if (look == null) {
            hLook = look;
            return;
        } else if (look instanceof HAnimateLook) {
            hLook = look;
            return;
        } else
            throw new HInvalidLookException("Valid HLook should be "
                    + look.getClass().getName());
    }

    /**
     * The default look for an animation component.
     * 
     * @see HAnimateLook
     */
    static public HAnimateLook getDefaultLook() {
        return defaultLook;
    }

    /**
     * Get the current delay between images.
     * 
     * @return Delay in milliseconds.
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Get the current playmode.
     * 
     * @return the play mode.
     */
    public int getPlayMode() {
        return playmode;
    }

    /**
     * Get location of the animation sequence.
     * 
     * @return Animation step number in current playmode.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get the current repeat count.
     * 
     * @return Total number of times to play the sequence, -1 keeps playing
     *         indefinitely.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Check to see if animation is Running.
     * 
     * @return true if animation running, else false.
     */
    public boolean isAnimated() {
        synchronized (lock) {
            return running;
        }
    }

    /**
     * Set the default look for this animation.
     * 
     * @param look
     *            HAnimateLook to set.
     * @see HAnimateLook
     */
    static public void setDefaultLook(HAnimateLook look) {
        // Existing animations keep the look they were given at construction.
        defaultLook = look;
    }

    /**
     * Set the delay between images.
     * 
     * @param t
     *            Delay in milliseconds.
     */
    public void setDelay(int t) {
        // Non-positive values become 1; e.g. 0 or -5 give a 1 ms delay.
        if (t > 0) {
            delay = t;
        } else {
            delay = 1;
        }
    }

    /**
     * Set the playmode for the sequence; only 1 and 2 are accepted.
     * 
     * @param pm
     *            Playmode.
     */
    public void setPlayMode(int pm) {
        // Any other value is ignored and the previous mode is kept.
        if (pm == 2
                || pm == 1)
            playmode = pm;
    }

    /**
     * Set the current location along the animated sequence.
     * 
     * @param newPosition
     *            Location along the sequence
     */
    public void setPosition(int newPosition) {
        // Negative positions clamp to 0; there is no upper bound here.
        if (newPosition < 0)
            newPosition = 0;
        position = newPosition;
    }

    /**
     * Set the total number of times to play the sequence.
     * 
     * @param c
     *            Total number of times to play the sequence, -1 keeps
     *            playing indefinitely.
     */
    public void setRepeatCount(int c) {
        // 0 and negatives other than -1 are ignored. An accepted count also resets the remaining
        // repeats.
        if (c > 0 || c == -1) {
            repeatCount = c;
            repeatsLeft = c;
        }
    }

    /**
     * Start the animation. If the animation is already running, then the
     * animation is reset, otherwise a new animation thread is created.
     */
    public void start() {
        synchronized (lock) {
            // A running animation restarts from the first frame with the full repeat count,
            // without a second thread.
            if (running) {
                position = 0;
                repeatsLeft = repeatCount;
            } else {
                repeatsLeft = repeatCount;
                running = true;
                animationThread = new Thread(new Runnable() {
                    public void run() {
                        runAnimation();
                    }
                });
                animationThread.start();
            }
        }
    }

    /**
     * Shows the frames of the current state one after the other, delay ms each, until stopped or
     * until the last repeat has ended.
     */
    private void runAnimation() {
        try {
            while (running) {
                Thread.sleep(delay);
                Image[] frames = getAnimateContent(getInteractionState());
                synchronized (lock) {
                    if (frames != null && frames.length > 0 && !nextFrame(frames.length)) {
                        running = false;
                        break;
                    }
                }
                repaint();
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            synchronized (lock) {
                if (animationThread == Thread.currentThread()) {
                    running = false;
                }
            }
        }
    }

    /**
     * Moves position to the next of n frames. Play mode 1 wraps from the last frame to the first, play
     * mode 2 turns round at both ends; each pass counts as one repeat. Returns false, leaving the
     * position, when the last repeat has ended.
     */
    private boolean nextFrame(int n) {
        if (playmode != PLAY_ALTERNATING) {
            direction = 1;
        }
        if (direction > 0 ? position >= n - 1 : position <= 0) {
            if (repeatsLeft != REPEAT_INFINITE && --repeatsLeft <= 0) {
                return false;
            }
            if (playmode == PLAY_ALTERNATING) {
                direction = -direction;
            } else {
                position = -1;
            }
        }
        position = Math.max(0, Math.min(n - 1, position + direction));
        return true;
    }

    /**
     * Stop animation.
     */
    public void stop() {
        // Never started: nothing to stop.
        if (animationThread == null) {
            return;
        } else {

            // The thread is first interrupted, then given up to 2 seconds to end, and only then
            // stopped by force.
            running = false;
            animationThread.interrupt();

            try {

                if (animationThread.isAlive()) {
                        animationThread.join(2000);
                }

                if (animationThread.isAlive()) {
                        ThreadControl.stop(animationThread);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                running = false;
            }
        }
    }

    /**
     * Enable or disable the animation. If disabled while running, the
     * animation is stopped.
     */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Disabling stops a running animation; enabling does not restart it.
        if (!enable) {
            if (running) {
                stop();
            }
        }
    }

}
