/*
 * Reads the id file through the virtual file system and renders fixed byte ranges as lowercase hex
 * text, one method for the organization ID and one for the disc ID.
 */
package com.pelvodor.si;

import com.pelvodor.vfs.VirtualFileSystem;

import java.io.IOException;

public class ParserIds{

  // hex digits of bytes 40..43, leading zero nibbles skipped
  public static String getOrgId( String sCertificate ) 
      throws IOException {
    VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
    byte[] certs = vfs.readFile(sCertificate);
    String orgId = new String();

    boolean ipFlag = false;
    // Once a nonzero nibble is seen every later nibble is kept, zeros included; bytes 00 01 2A 00
    // give "12a00", four zero bytes give an empty string, and a file shorter than 44 bytes throws
    // ArrayIndexOutOfBoundsException.
    for(int i=0; i<4; i++){
      if(((certs[40+i]>>4)&0x0F) != 0)
        ipFlag = true;
      if(ipFlag == true)
        orgId = orgId + Integer.toHexString((byte)((certs[40+i]>>4) & 0x0F));
      if((certs[40+i]&0x0F) != 0)
        ipFlag = true;
      if(ipFlag == true)
        orgId = orgId + Integer.toHexString((byte)(certs[40+i] & 0x0F));
    }
    return orgId;
  }

  // hex digits of bytes 44..59, leading zero nibbles skipped
  public static String getDiscId( String sCertificate )
      throws IOException {
    VirtualFileSystem vfs = VirtualFileSystem.getVirtualFileSystem();
    byte[] certs = vfs.readFile(sCertificate);
    String discId = new String();

    boolean ipFlag = false;
    // Same nibble rule over 16 bytes, so at most 32 digits; a file shorter than 60 bytes throws
    // ArrayIndexOutOfBoundsException.
    for(int i=0; i<16; i++){
      if(((certs[44+i]>>4)&0x0F) != 0)
      		ipFlag = true;
      if(ipFlag == true)
      	discId = discId + Integer.toHexString((byte)((certs[44+i]>>4) & 0x0F));
      if((certs[44+i]&0x0F) != 0)
      	ipFlag = true;
      if(ipFlag == true)
      		discId = discId + Integer.toHexString((byte)(certs[44+i] & 0x0F));
    }
    return discId;
  }

}
