/*
 * Mutable animation settings that FrameAccurateAnimation reads and copies field by field.
 */
package org.bluray.ui;

public class AnimationParameters {
    public FrameAccurateAnimationTimer faaTimer = null;
    
    public boolean lockedToVideo = false;
    
    /**
     * Null or all ones means no repeats to getRepeatCounts.
     */
    public int[] repeatCount = null;
    
    public int scaleFactor = 1;
    
    public int threadPriority = Thread.NORM_PRIORITY;
}
