/*
 * An event that carries a DSM-CC object as its source and the version number given at
 * construction, which getNewVersionNumber returns.
 */
package org.dvb.dsmcc;

import java.util.EventObject;

public class ObjectChangeEvent
  extends EventObject
{
  int versionnumber = -1;
  
  public ObjectChangeEvent(DSMCCObject source, int newversion)
  {
    super(source);
    this.versionnumber = newversion;
  }
  
  public int getNewVersionNumber()
  {
    return this.versionnumber;
  }
  
  public Object getSource()
  {
    return super.getSource();
  }
}
