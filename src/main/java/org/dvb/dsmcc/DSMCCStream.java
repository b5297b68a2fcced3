/*
 * Describes a stream object read from a small file whose path the disc cache manager classifies as
 * a stream. The constructor checks the object, then parseFile turns the first four bytes into a BD
 * locator and the fifth byte into audio, video, data and MPEG flags. The getters are synchronized
 * with parsing and return null or false until init is set at the end of a successful construction.
 */
package org.dvb.dsmcc;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.microlog.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class DSMCCStream
{
  Locator streamLocator;
  boolean isMPEGprogram = false;
  boolean isAudio = false;
  boolean isVideo = false;
  boolean isData = false;
  /**
   * Bit masks tested against the fifth byte of the file: 0x80 audio, 0x40 video, 0x20 data and
   * 0x10 MPEG program.
   */
  static int audio_mark = 128;
  static int video_mark = 64;
  static int data_mark = 32;
  static int mpeg_mark = 16;
  DSMCCObject dsmccObject;
  private boolean init = false;
  
  /**
   * Lets DSMCCStreamEvent construct without running this class's checks or parsing.
   */
  DSMCCStream() {}
  
  public DSMCCStream(DSMCCObject dsmcc)
    throws IOException, NotLoadedException, IllegalObjectTypeException
  {
    if (dsmcc == null) {
      throw new IllegalObjectTypeException("object can not be null");
    }
    try
    {
      if (!dsmcc.exists()) {
        throw new IOException();
      }
    }
    catch (SecurityException localSecurityException)
    {
      throw new IOException();
    }
    // The object must exist and be classified as a stream before parsing; a parse failure is
    // reported as IllegalObjectTypeException, not IOException.
    if (isDSMCCStreamObject(dsmcc) == false) {
      throw new IllegalObjectTypeException();
    }
    this.dsmccObject = dsmcc;
    try
    {
      parseFile(this.dsmccObject);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new IllegalObjectTypeException();
    }
    this.init = true;
  }
  
  /** The whole content of the file, closed again also when reading fails. */
  static byte[] readData(DSMCCObject file)
    throws IOException
  {
    FileInputStream fis = new FileInputStream(file);
    try
    {
      // The buffer is sized by available() and filled by a single read call.
      int len = fis.available();
      byte[] datas = new byte[len];
      fis.read(datas);
      return datas;
    }
    finally
    {
      fis.close();
    }
  }

  synchronized void parseFile(DSMCCObject castObject)
    throws IOException
  {
    byte[] datas = readData(castObject);
    // Five bytes are needed: four locator characters and one flag byte.
    if (datas.length < 5) {
      throw new IOException("invalid stream data");
    }
    int i = 0;
    StringBuffer sbf = new StringBuffer();
    for (i = 0; i < 4; i++) {
      sbf.append((char)datas[i]);
    }
    try
    {
      this.streamLocator = new BDLocator("bd://" + sbf.toString());
    }
    catch (InvalidLocatorException e1)
    {
      e1.printStackTrace();
      throw new IOException("invalid locator");
    }
    // The byte is sign-extended, which the masks ignore: 0x90 gives -112, and both -112 & 128 and
    // -112 & 16 are non-zero, so the audio and MPEG flags are set.
    int ii = datas[(i++)];
    if ((ii & audio_mark) != 0) {
      this.isAudio = true;
    }
    if ((ii & video_mark) != 0) {
      this.isVideo = true;
    }
    if ((ii & data_mark) != 0) {
      this.isData = true;
    }
    if ((ii & mpeg_mark) != 0) {
      this.isMPEGprogram = true;
    }
  }

  
  public DSMCCStream(String pathname)
    throws IOException, IllegalObjectTypeException
  {
    this(new DSMCCObject(pathname));
  }
  
  public DSMCCStream(String pathname, String file)
    throws IOException, IllegalObjectTypeException
  {
    this(new DSMCCObject(pathname, file));
  }
  
  public long getDuration()
  {
    return 0L;
  }
  
  public long getNPT()
    throws MPEGDeliveryException
  {
    return 0L;
  }
  
  public synchronized Locator getStreamLocator()
  {
    if (this.init == false) {
      return null;
    }
    return this.streamLocator;
  }
  
  public synchronized boolean isMPEGProgram()
  {
    if (this.init == false) {
      return false;
    }
    return this.isMPEGprogram;
  }
  
  public synchronized boolean isAudio()
  {
    if (this.init == false) {
      return false;
    }
    return this.isAudio;
  }
  
  public synchronized boolean isVideo()
  {
    if (this.init == false) {
      return false;
    }
    return this.isVideo;
  }
  
  public synchronized boolean isData()
  {
    if (this.init == false) {
      return false;
    }
    return this.isData;
  }
  
  public NPTRate getNPTRate()
    throws MPEGDeliveryException
  {
    return null;
  }
  
  public void addNPTListener(NPTListener l) {}
  
  public void removeNPTListener(NPTListener l) {}
  
  static boolean isDSMCCStreamObject(DSMCCObject obj)
  {
    try
    {
      String did = DiscManager.getDiscManager().getCurrentDisc().getId();
      String path = obj.toURL().toString();
      String strloc = "bd://JAR:" + path.substring(("file:" + ServiceDomain.jarfs_root).length());
      BDLocator bdl = new BDLocator(strloc);
      BDJCacheManager bdjcm = BDJCacheManager.getInstance(did);
      int ret = bdjcm.checkDSMCCObject(new URL(strloc), bdl.getPathSegments());
      if ((ret == 1) || (ret == 2)) {
        return true;
      }
    }
    catch (Exception e)
    {
      // Any failure, including a path shorter than the prefix, is logged and gives false.
      Logger.error("--BD PLATFORM--checkDSMCCObject:", e);
    }
    return false;
  }
}
