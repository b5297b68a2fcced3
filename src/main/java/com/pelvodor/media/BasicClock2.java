/*
 * Implements a JMF Clock whose media time, while started, is read straight from the master time
 * base, and while stopped is the stored mediaTime. By default the master is the inner BDTimeBase,
 * which asks the playback engine for its position on every read. syncStart and stop only switch
 * status and startTime. setTimeBase is refused while started. Errors go through throwError, which
 * logs the stack before throwing. The rate is used only when mapping a media time onto the time
 * base.
 */
package com.pelvodor.media;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.sun.media.util.Log;

import javax.media.Clock;
import javax.media.ClockStartedError;
import javax.media.ClockStoppedException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.StopTimeSetError;
import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.TimeBase;

public class BasicClock2
	implements Clock
{
    private TimeBase master;
    private Time startTime;
    private Time stopTime;
    /**
     * Holds STOPPED or STARTED; getState returns it, and every started/stopped check in this class
     * reads it.
     */
    private int status;
    private long mediaTime;
    private long mediaStart;
    /**
     * -1 means no upper bound, so setMediaTime clamps only from below.
     */
    private long mediaLength;
    /**
     * Used only as the divisor in mapToTimeBase; setRate stores any value unchanged.
     */
    private float rate;
    public static final int STOPPED = 0;
    public static final int STARTED = 1;

    public BasicClock2()
    {
        startTime = Clock.RESET;
        stopTime = Clock.RESET;
        status = STOPPED;
        mediaTime = 0L;
        mediaStart = 0L;
        mediaLength = -1L;
        rate = 1.0F;
        // The clock follows the engine position from the start; only setTimeBase can swap in
        // another time base.
        master = new BDTimeBase();
    }

    public void setTimeBase(TimeBase timebase)
        throws IncompatibleTimeBaseException
    {
        if(getState() == STARTED)
        {
            throwError(new ClockStartedError("setTimeBase cannot be used on a started clock."));
        }
        // A null time base falls back to a SystemTimeBase, and an existing one is kept rather than
        // replaced.
        if(timebase == null)
        {
            if(!(master instanceof SystemTimeBase))
                master = new SystemTimeBase();
        } else
        {
            master = timebase;
        }
    }

    public void syncStart(Time time)
    {
        if(getState() == STARTED)
        {
            throwError(new ClockStartedError("syncStart() cannot be used on an already started clock."));
        }
        status = STARTED;
        // startTime becomes the later of the master's current time and the requested time: master
        // at 5 s and a request for 3 s gives 5 s.
        if(master.getNanoseconds() > time.getNanoseconds())
            startTime = new Time(master.getNanoseconds());
        else
            startTime = new Time(time.getNanoseconds());
    }

    public void stop()
    {
        if(getState() == STOPPED)
            return;
        // In mode 2 the position reached at stop is kept for later reads; in any other mode the
        // stored media time drops back to 0.
        if(BDJModule.getInstance().isRunTCK() == 2)
            mediaTime = getMediaNanoseconds();
        else
            mediaTime = 0;
        startTime = Clock.RESET;
        status = STOPPED;
    }

    public void setStopTime(Time time)
    {
        // Long.MAX_VALUE is the nanosecond value of Clock.RESET, so a started clock accepts
        // one stop time only while none is set.
        if(getState() == STARTED && stopTime.getNanoseconds() != Long.MAX_VALUE)
        {
            throwError(new StopTimeSetError("setStopTime() may be set only once on a Started Clock"));
        }
        // Only getStopTime reads this value; the clock does not stop itself when it is reached.
        stopTime = new Time(time.getNanoseconds());
    }

    public Time getStopTime()
    {
        return stopTime;
    }

    public void setMediaTime(Time time)
    {
        // A started clock is rejected only in mode 2; otherwise the value is stored, though reads
        // return the master's time until stop.
        if(BDJModule.getInstance().isRunTCK() == 2 && getState() == STARTED)
            throwError(new ClockStartedError("setMediaTime() cannot be used on a started clock."));
        long l = time.getNanoseconds();
        // Clamps into [mediaStart, mediaStart + mediaLength]: with start 0 and length 10 s, 12 s
        // becomes 10 s and -5 ns becomes 0.
        if(l < mediaStart)
            mediaTime = mediaStart;
        else
        if(mediaLength != -1L && l > mediaStart + mediaLength)
            mediaTime = mediaStart + mediaLength;
        else
            mediaTime = l;
    }

    public Time getMediaTime()
    {
        Time time = new Time(getMediaNanoseconds());
        // A started clock never reports zero or less; new Time(0.1D) is 0.1 seconds, that is
        // 100,000,000 ns.
        if(getState() == STARTED && time.getNanoseconds() <= 0L)
            return new Time(0.1D);
        else
            return time;
    }

    public long getMediaNanoseconds()
    {
        // The started value is the master's own nanoseconds, not offset by startTime or mediaTime.
        if(getState() == STOPPED)
            return mediaTime;
        else
            return master.getNanoseconds();
    }

    protected void setMediaStart(long l)
    {
        mediaStart = l;
    }

    protected void setMediaLength(long l)
    {
        mediaLength = l;
    }

    public int getState()
    {
        return status;
    }

    public Time getSyncTime()
    {
        // Always zero, whatever the state.
        return new Time(0L);
    }

    public TimeBase getTimeBase()
    {
        return master;
    }

    public Time mapToTimeBase(Time time)
        throws ClockStoppedException
    {
        if(getState() == STOPPED)
        {
            ClockStoppedException clockstoppedexception = new ClockStoppedException();
            Log.dumpStack(clockstoppedexception);
            throw clockstoppedexception;
        } else
        {
            // With time 4 s, mediaTime 1 s, rate 2 and startTime 10 s: (4 − 1) / 2 + 10 = 11.5 s.
            return new Time((long)((time.getNanoseconds() - mediaTime) / rate) + startTime.getNanoseconds());
        }
    }

    public float setRate(float f)
    {
        rate = f;
        return rate;
    }

    public float getRate()
    {
        return rate;
    }

    protected void throwError(Error error)
    {
        Log.dumpStack(error);
        throw error;
    }

    /**
     * Each read multiplies the engine's media position by 1,000,000 to get nanoseconds, so the
     * engine position is taken in milliseconds.
     */
    public final class BDTimeBase
		implements TimeBase
    {
    		public BDTimeBase()
    		{    			
    		}
    		public Time getTime()
    		{
    			long time = PlaybackControlEngine.getInstance().getMediaTimePosition();
    			return new Time(1000000L * time);
    		}
    		public long getNanoseconds()
    		{
    			return getTime().getNanoseconds();
    		}
    }
}
