/*
 * Callback for applications database changes, with one method for each kind of AppsDatabaseEvent:
 * new database, entry added, removed or changed.
 */
package org.dvb.application;

import java.util.EventListener;

public interface AppsDatabaseEventListener extends EventListener
{
  public abstract void newDatabase(AppsDatabaseEvent evt);

  public abstract void entryAdded(AppsDatabaseEvent evt);

  public abstract void entryRemoved(AppsDatabaseEvent evt);

  public abstract void entryChanged(AppsDatabaseEvent evt);
}
