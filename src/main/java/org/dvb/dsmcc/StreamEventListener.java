/*
 * Callback through which a subscriber is handed the StreamEvents that fire.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

public interface StreamEventListener
  extends EventListener
{
  public void receiveStreamEvent(StreamEvent e);
}
