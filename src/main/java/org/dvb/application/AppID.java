/*
 * Identifies an application by an organisation id and an application id, and gives it value
 * equality so it can key hash-based collections.
 */
package org.dvb.application;

import java.io.Serializable;

public class AppID
  implements Serializable
{
  private int AID = 0;
  private int OID = 0;
  
  public AppID(int oid, int aid)
  {
    this.OID = oid;
    this.AID = aid;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (((o instanceof AppID)) == false) {
      return false;
    }
    AppID appID = (AppID)o;
    return (appID.getAID() == this.AID) && (appID.getOID() == this.OID);
  }
  
  public int getAID()
  {
    return this.AID;
  }
  
  public int getOID()
  {
    return this.OID;
  }
  
  public int hashCode()
  {
    // Both fields feed the hash, so equal ids hash alike: OID 2 and AID 1 give 37*(37*17+1)+2 =
    // 23312.
    int result = 17;
    result = 37 * result + this.AID;
    result = 37 * result + this.OID;
    return result;
  }
  
  public String toString()
  {
    // Puts OID above AID in hex: OID 1 and AID 0x4001 give 0x14001, printed as 14001.
    long intValue = (this.OID << 16) + this.AID;
    return Integer.toHexString((int)intValue);
  }
}
