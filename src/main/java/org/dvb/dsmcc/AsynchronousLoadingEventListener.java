/*
 * Callback that receives an AsynchronousLoadingEvent when an asynchronous DSMCCObject load ends.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

public interface AsynchronousLoadingEventListener
  extends EventListener
{
  public void receiveEvent(AsynchronousLoadingEvent e);
}
