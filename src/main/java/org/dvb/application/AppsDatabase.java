/*
 * Holds the process-wide application database, which getAppsDatabase creates on demand by loading
 * an implementation class reflectively. The base lookup methods here return null. Listener
 * registration and size work on static vectors shared by every instance.
 */
package org.dvb.application;

import java.util.Enumeration;
import java.util.Vector;

public class AppsDatabase
{
  private static final String DefaultAppsDataBase = "com.pelvodor.application.AppsDatabaseImpl";
  protected static Vector appProxysVec = null;
  protected static Vector appsDatabaseEventListenersVec = null;
  private static AppsDatabase database = null;
  
  /**
   * Each construction replaces both shared vectors, so listeners added earlier through any
   * instance are dropped.
   */
  protected AppsDatabase()
  {
    appProxysVec = new Vector();
    appsDatabaseEventListenersVec = new Vector();
  }
  
  public AppAttributes getAppAttributes(AppID paramAppID)
  {
    return null;
  }
  
  public Enumeration getAppAttributes(AppsDatabaseFilter paramAppsDatabaseFilter)
  {
    return null;
  }
  
  public Enumeration getAppIDs(AppsDatabaseFilter paramAppsDatabaseFilter)
  {
    return null;
  }
  
  public AppProxy getAppProxy(AppID paramAppID)
  {
    return null;
  }
  
  public static AppsDatabase getAppsDatabase()
  {
    // The instance is created once and cached; if loading fails or the class is not an
    // AppsDatabase, null is returned and the next call tries again.
    if (database == null) {
      try
      {
        Object localObject = Class.forName("com.pelvodor.application.AppsDatabaseImpl").newInstance();
        if ((localObject instanceof AppsDatabase)) {
          database = (AppsDatabase)localObject;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return database;
  }
  
  public void addListener(AppsDatabaseEventListener paramAppsDatabaseEventListener)
  {
    // Adding a listener that is already registered has no effect, since Vector.contains compares
    // with equals.
    if (!appsDatabaseEventListenersVec.contains(paramAppsDatabaseEventListener)) {
      appsDatabaseEventListenersVec.add(paramAppsDatabaseEventListener);
    }
  }
  
  public void removeListener(AppsDatabaseEventListener paramAppsDatabaseEventListener)
  {
    if (appsDatabaseEventListenersVec.contains(paramAppsDatabaseEventListener)) {
      appsDatabaseEventListenersVec.remove(paramAppsDatabaseEventListener);
    }
  }
  
  public int size()
  {
    return appProxysVec.size();
  }
}
