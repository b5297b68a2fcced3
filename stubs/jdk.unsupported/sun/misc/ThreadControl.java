/*
 * Stand-in for the host JVM's sun.misc.ThreadControl, which OpenJDK 17 lacks: stopping a thread
 * hands on to Thread.stop().
 */
package sun.misc;

public class ThreadControl {
	public static void stop(Thread t)
	{
		t.stop();
	}
}
