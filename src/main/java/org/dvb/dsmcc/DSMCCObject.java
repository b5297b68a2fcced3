/*
 * Presents a file on the local file system as a DSM-CC object by extending File. Loading is
 * reduced to existence checks: isLoaded, synchronousLoad and asynchronousLoad all rely on
 * exists(), and the listener of an asynchronous load is called back on the caller's thread before
 * the method returns. Write-like operations are refused. getSigners maps paths under
 * ServiceDomain.jarfs_root to a disc JAR and fetches its certificate chains from the cache manager
 * of the current disc.
 */
package org.dvb.dsmcc;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.protocol.bd.BDConnection;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;

import org.bluray.ti.DiscManager;

public class DSMCCObject
  extends File
{
  public static final int normalObject = 0;
  public static final int streamObject = 1;
  public static final int eventObject = 2;
  public static final int FROM_CACHE = 1;
  public static final int FROM_CACHE_OR_STREAM = 2;
  public static final int FROM_STREAM_ONLY = 3;
  
  public DSMCCObject(String pathname)
  {
    super(pathname);
  }
  
  public DSMCCObject(String parent, String child)
  {
    super(parent, child);
  }
  
  public DSMCCObject(DSMCCObject parent, String child)
    throws IOException
  {
    super(parent, child);
  }
  
  public boolean isLoaded()
  {
    if (exists()) {
      return true;
    }
    return false;
  }
  
  /**
   * Classification is delegated to the stream classes, which ask the disc cache manager about this
   * path.
   */
  public boolean isStream()
  {
    return DSMCCStream.isDSMCCStreamObject(this);
  }
  
  public boolean isStreamEvent()
  {
    return DSMCCStreamEvent.isDSMCCStreamEventObject(this);
  }
  
  public boolean isObjectKindKnown()
  {
    return true;
  }
  
  /**
   * Succeeds without reading anything when the file exists; a missing file or a SecurityException
   * from exists() becomes InvalidPathNameException.
   */
  public void synchronousLoad()
    throws InvalidFormatException, InterruptedIOException, MPEGDeliveryException, ServerDeliveryException, InvalidPathNameException, NotEntitledException, ServiceXFRException
  {
    try
    {
      if (!exists()) {
        throw new InvalidPathNameException("file not exist");
      }
    }
    catch (SecurityException localSecurityException)
    {
      throw new InvalidPathNameException("file not exists");
    }
  }
  
  public void asynchronousLoad(AsynchronousLoadingEventListener paramAsynchronousLoadingEventListener)
    throws InvalidPathNameException
  {
    try
    {
      if (!exists()) {
        throw new InvalidPathNameException("file not exists");
      }
      paramAsynchronousLoadingEventListener.receiveEvent(new SuccessEvent(this));
    }
    catch (SecurityException localSecurityException)
    {
      throw new InvalidPathNameException("file not exists");
    }
  }
  
  public void abort()
    throws NothingToAbortException
  {
    // There is never a pending load to cancel, so every call throws.
    throw new NothingToAbortException();
  }
  
  public static boolean prefetch(String name, byte priority)
  {
    return true;
  }
  
  public static boolean prefetch(DSMCCObject base, String name, byte priority)
  {
    return true;
  }
  
  public boolean canRead()
  {
    if ((super.canRead()) && (exists())) {
      return true;
    }
    return false;
  }
  
  public boolean canWrite()
  {
    // Any exception, including a SecurityException, is turned into false.
    try
    {
      if ((super.canWrite()) && (exists())) {
        return true;
      }
      return false;
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Creating directories and renaming are always refused with false.
   */
  public boolean mkdir()
  {
    return false;
  }
  
  public boolean renameTo(File dest)
  {
    return false;
  }
  
  public void unload()
    throws NotLoadedException
  {}
  
  public URL getURL()
  {
    try
    {
      if (!exists()) {
        return null;
      }
      return super.toURL();
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
    }
    return null;
  }
  
  public void addObjectChangeEventListener(ObjectChangeEventListener l)
    throws InsufficientResourcesException
  {}
  
  public void removeObjectChangeEventListener(ObjectChangeEventListener l) {}
  
  public void loadDirectoryEntry(AsynchronousLoadingEventListener l)
    throws InvalidPathNameException
  {
    // Reports success at once without checking that the file exists.
    l.receiveEvent(new SuccessEvent(this));
  }
  
  public void setRetrievalMode(int mode)
  {
    // Only the three retrieval constants FROM_CACHE, FROM_CACHE_OR_STREAM and FROM_STREAM_ONLY (1
    // to 3) are accepted; the mode is not stored, so it has no effect on later calls.
    if ((mode == 1) || (mode == 2) || (mode == 3)) {
      return;
    }
    throw new IllegalArgumentException();
  }
  
  public X509Certificate[][] getSigners()
  {
    String absoultePath = getAbsolutePath();
    X509Certificate[][] certs = (X509Certificate[][])null;
    if (absoultePath == null) {
      return certs;
    }
    try
    {
      if (absoultePath.startsWith(ServiceDomain.jarfs_root))
      {
        String name = absoultePath.substring(ServiceDomain.jarfs_root.length()).replace('\\', '/');
        BDJCacheManager cacheman = BDJCacheManager.getInstance(DiscManager.getDiscManager().getCurrentDisc().getId());
        return cacheman.getSigners(BDConnection.getJarFromURL(new URL("bd://JAR:" + name)));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Paths outside the root and any failure on the way yield null.
    return certs;
  }
  
  public X509Certificate[][] getSigners(boolean fromCacheOnly)
    throws InvalidFormatException, InterruptedIOException, MPEGDeliveryException, ServerDeliveryException, InvalidPathNameException, NotEntitledException, ServiceXFRException, InsufficientResourcesException
  {
    // The cache flag makes no difference; this runs the same lookup as getSigners().
    return getSigners();
  }
}
