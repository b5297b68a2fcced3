/*
 * Declares the control interface for one application's life cycle: start with or without
 * arguments, pause, resume and stop, with getState reporting one of the four state codes below.
 * State changes are reported to listeners registered through the add and remove methods.
 */
package org.dvb.application;

public interface AppProxy
{
  public static final int STARTED = 0;
  public static final int DESTROYED = 1;
  public static final int NOT_LOADED = 2;
  public static final int PAUSED = 3;
  
  //使用AppProxy注册一个AppStateChangeEventListener。如果添加一个监听器到AppProxy已经注册则无任何作用。
  public abstract void addAppStateChangeEventListener(AppStateChangeEventListener paramAppStateChangeEventListener);
  
  //返回应用程序的状态以下的任何一个：STARTED, PAUSED, DESTROYED, NOT_LOADED.
  public abstract int getState();
  
  //开始执行应用程序管理——相关的应用!
  public abstract void start();
  
  public abstract void start(String[] paramArrayOfString);
  
  public abstract void stop(boolean paramBoolean);
  
  public abstract void pause();
  
  public abstract void resume();
  
  //从AppProxy删除了一个AppStateChangeEventListener。如果AppStateChangeEventListener没有事先添加，那么这个调用将不会有任何影响。
  public abstract void removeAppStateChangeEventListener(AppStateChangeEventListener paramAppStateChangeEventListener);
}
