/*
 * Stand-in for the host JVM's JMF class com.sun.media.LoopThread, which jmf 2.1.1e serves as
 * com.sun.media.util.LoopThread: the same class under the host's name.
 */
package com.sun.media;

public abstract class LoopThread extends com.sun.media.util.LoopThread {
}
