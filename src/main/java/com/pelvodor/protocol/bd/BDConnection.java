package com.pelvodor.protocol.bd;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.microlog.Logger;
import com.pelvodor.vfs.JarVerifyException;
import com.pelvodor.vfs.VirtualFileSystem;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;

/**
 * URLConnection Protocol for 'bd://JAR:%21000NN/'. This is the direct
 * protocol for the disc's jar files.
 */
public class BDConnection extends URLConnection {
    
    private BDLocator locator = null;
    private static final String urlPrefix = "bd://JAR:";
    private VirtualFileSystem vfs;
    /**
     * Set by the first successful getInputStream call; later calls return this same instance, so
     * its read position carries over between callers.
     */
    InputStream is;
    
    protected BDConnection(URL url) throws InvalidLocatorException {
        super(url);
        locator = new BDLocator(url.toString());
        vfs = VirtualFileSystem.getVirtualFileSystem();
    }
 
    public void connect() throws IOException {
      
    }
    
    public String getContentType() {
        return "bd";
    }
    
    /**
     * Cuts the path segments and the one separator character before them from the end of the URL
     * string, which leaves the URL of the containing jar; getInputStream makes the same cut
     * inline.
     */
    public static URL getJarFromURL(URL url) throws InvalidLocatorException, MalformedURLException {
        String urlString = url.toString();
        BDLocator locator = new BDLocator(urlString);
        String path = locator.getPathSegments();
        String jarString = urlString.substring(0,urlString.length() - path.length() - 1);
          
        return new URL(jarString);
    }
    
    public InputStream getInputStream() throws IOException {
        if (locator == null)
            return null;
        if (is != null)
            return is;
            
        try {
          if(!locator.isJarFileItem()) {
              return null;
          }
          // An empty file part means the URL names the jar itself rather than an entry inside it.
          if (this.url.getFile() == null || this.url.getFile().length() == 0) {
              // If no virtual file system is available, is stays null and null is returned.
              if (vfs!=null) {                  
                  // Jar files on disc are named with a five-digit, zero-padded id
                  String s = Integer.toString(locator.getJarFileId());
                  // For jar id 42 the loop prepends three zeros, giving 00042; ids of five or more
                  // digits are left as they are.
                  for (int i=s.length();i < 5;i++)
                      s = "0" + s;
                  // The disc root comes from a system property, read in a privileged block so the
                  // lookup does not depend on the permissions of the code that called
                  // getInputStream.
                  String discRoot = (String) AccessController.doPrivileged(new PrivilegedAction() {
                      public Object run() {
                          return System.getProperty("bluray.disc.root");
                      }
                  });
                  final String jarFilePath = discRoot+"\\BDMV\\JAR\\"+s+".jar";
                                  
                  is = new ByteArrayInputStream(vfs.readFile(jarFilePath));
              }
          } else {
            String path = locator.getPathSegments();
            String urlString = url.toString();
            
            // Chunk off the filepart to get the URL for the jar
            String jarString = urlString.substring(0,urlString.length() - path.length() - 1);
            URL jarURL = new URL(jarString);
            // The entry is read from the current disc's cache, keyed by the jar URL and the entry
            // path; a missing entry becomes FileNotFoundException.
            byte[] data = BDJCacheManager.getInstance(DiscManager.getDiscManager().getCurrentDisc().getId()).FindResourceFromCache(jarURL,path);
            if (data == null)
                throw new FileNotFoundException();
            is = new ByteArrayInputStream(data);
          }
        } catch (JarVerifyException e) {
              Logger.debug("--BD PLATFORM--BDConnection:getInputStream()",e);
              // Jar verification failures are logged and rethrown as IOException, which carries
              // only the original message.
              throw new IOException(e.getMessage());
          }
        
        return is;     
    }

    public Permission getPermission() throws IOException {
        return null;
    }

}
