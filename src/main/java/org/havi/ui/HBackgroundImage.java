package org.havi.ui;

import com.pelvodor.microlog.Logger;

import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/**
 * A background image loaded from a path, a URL or encoded image data.
 */
public class HBackgroundImage {

  /**
   * Null means not loaded. The load methods only fetch when it is null, and flush resets it.
   */
  Image image = null;


  private int width;
  private int height;

  final String TEMP_FRAME = "temp_iframe.m2v";

  final String TEMP_JPG = "temp_iframe.jpg";

  /*
   * private string or url specified by user.
   */
  private String strPath = null;

  private URL urlPath = null;

  /**
   * Constructs an unloaded HBackgroundImage from the specified location.
   *
   * @param path
   *            A String representing location of the image.
   */
  public HBackgroundImage(String path) {
    strPath = path;
  }

  /**
   * Constructs an HBackgroundImage from encoded image data.
   *
   * @param imageData
   *            The bytes of the image.
   */
  public HBackgroundImage(byte[] imageData) {
    // Byte data is decoded at construction. Path and URL images wait for load().
    saveBytes(imageData);
  }

  int TEMP_INDEX = 0;

  int TEMP_JPGS_MAX = 10;

  /**
   * Constructs an unloaded HBackgroundImage from the specified location.
   *
   * @param url
   *            A URL representing location of the image.
   */
  public HBackgroundImage(URL url) {
    urlPath = url;
  }

  /**
   * Loads the image from a path and keeps it if loading succeeded.
   */
  private void loadBackgroundImage(String path) {
    Image newImage = loadImage(path, null);
    // A failed load leaves any earlier image in place.
    if (newImage != null) {
      image = newImage;
    }
  }

  /**
   * Loads the image from a URL and keeps it if loading succeeded.
   */
  private void loadBackgroundImage(URL imageURL) {
    Image newImage = loadImage(null, imageURL);
    if (newImage != null) {
      image = newImage;
    }
  }

  /**
   *
   * Loads the image and notifies the listener of the result.
   *
   * @param listener
   *            A HBackgroundImageListener to be notifed when the image is
   *            loaded.
   **/
  public void load(HBackgroundImageListener listener) {
    // The path is tried before the URL. Each constructor sets at most one source, so only one of
    // them applies.
    if (strPath != null && image == null) {
      loadBackgroundImage(strPath);
    }
    if (urlPath != null && image == null) {
      loadBackgroundImage(urlPath);
    }
    // listener must be non-null. It is called once per call, on success or failure, even if the
    // image was already loaded.
    if (image != null) {
      listener.imageLoaded(new HBackgroundImageEvent(this,
                                                     1));
    } else {
      listener.imageLoadFailed(new HBackgroundImageEvent(this,
                                                         2));
    }
  }

  /**
   *
   * Loads the image.
   *
   **/
  public void load() {
    if (strPath != null && image == null) {
      loadBackgroundImage(strPath);
    }
    if (urlPath != null && image == null) {
      loadBackgroundImage(urlPath);
    }
  }

  /**
   *
   * Returns the height of the image.
   *
   * @return The height, or -1 if the image is not loaded.
   *
   */
  public int getHeight() {
    // The AWT Image also returns -1 while its height is not yet known.
    if (image != null) { return image.getHeight(null); }
    return -1;
  }

  /**
   *
   * Returns the width of the image.
   *
   * @return The width, or -1 if the image is not loaded.
   *
   */
  public int getWidth() {
    if (image != null) { return image.getWidth(null); }
    return -1;
  }

  /**
   *
   * Unloads the image. After this method is called, if the image is needed, it
   * must be reloaded with a call to {@link #load() load}.
   *
   */
  public void flush() {
    // load() refetches from the stored path or URL. An image built from bytes has neither, so
    // after flush it stays unloaded.
    image = null;
    width = -1;
    height = -1;
  }

  /**
   * Loads an image from the path or, if the path is null, from the URL and
   * waits until it is done. Returns null if its size is unknown.
   */
  private Image loadImage(String strPathInternal, URL urlPathInternal) {
    // MediaTracker needs a Component; an empty Container serves, since nothing is shown.
    Container cont = new Container();
    MediaTracker mediaTracker = new MediaTracker(cont);
    Image image = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    if (strPathInternal != null) {
      try {
        image = toolkit.getImage(strPathInternal);
        mediaTracker.addImage(image, 0);
      } catch (Exception e) {
        Logger.debug(e); 
      }
    } else if (urlPathInternal != null) {
      image = toolkit.getImage(urlPathInternal);
      mediaTracker.addImage(image, 0);
    }
    try {
      mediaTracker.waitForAll();
    } catch (Exception e) {}
    // One of the two arguments must be non-null. A size still -1 after waiting is treated as a
    // failed load.
    if (image.getWidth(null) == -1 || image.getHeight(null) == -1) {
      return null;
    } else {
      return image;
    }
  }

  private boolean saveBytes(byte[] imageBytes) {
    Container cont = new Container();
    MediaTracker mediaTracker = new MediaTracker(cont);
    Image anImage = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    anImage = toolkit.createImage(imageBytes);
    mediaTracker.addImage(anImage, 0);
    try {
      // Blocks until decoding of ID 0 ends. As in loadImage, a size still -1 means a failed load.
      mediaTracker.waitForID(0);
    } catch (Exception e) {}
    if (anImage != null && anImage.getWidth(null) != -1 && anImage.getHeight(null) != -1) {
      image = anImage;
      return true;
      }
    return false;
  }

  /**
   * loads a properties from a resource external to the jar it self
   * 
   */
  public static Properties loadProperties(String strFileName) {
    // Returns an empty Properties, never null, when the file is missing or unreadable. The stream
    // is closed in finally.
    Properties prop = new Properties();

    try {
      FileInputStream fis = new FileInputStream(strFileName);
      try {
        prop.load(fis);
      } catch (IOException e) {
      } finally {
        try {
          fis.close();
        } catch (IOException e) {}
      }
    } catch (Exception ee) {}

    return prop;
  }
}
