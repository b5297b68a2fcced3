package com.pelvodor.media;

/**
 * The plain JMF clock, mastered by the system time base, used by the sound and drip players.
 */
public class BasicClock extends com.sun.media.BasicClock
{
}
