/*
 * Stream handler for bd URLs: each openConnection call creates a new BDConnection and turns a
 * locator parsing failure into an IOException that carries the failure's text. No host address is
 * resolved for these URLs, so getHostAddress returns null.
 */
package com.pelvodor.protocol.bd;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.davic.net.InvalidLocatorException;

public class Handler extends URLStreamHandler {


  /* (non-Javadoc)
   * @see java.net.URLStreamHandler#openConnection(java.net.URL)
   */
  protected URLConnection openConnection(URL u) throws IOException {
    try {
      return new BDConnection(u);
    } catch (InvalidLocatorException e) {
      throw new IOException(e.toString());
    }
  }

  /* (non-Javadoc)
   * @see java.net.URLStreamHandler#getHostAddress(java.net.URL)
   */
  protected synchronized InetAddress getHostAddress(URL u) {
    return null;
  }

}
