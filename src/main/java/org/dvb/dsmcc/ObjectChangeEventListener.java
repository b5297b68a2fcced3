package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listens for new versions of a DSMCCObject.
 */
public interface ObjectChangeEventListener
  extends EventListener
{
}
