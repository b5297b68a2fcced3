package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listens for changes of a stream's normal play time.
 */
public interface NPTListener
  extends EventListener
{
}
