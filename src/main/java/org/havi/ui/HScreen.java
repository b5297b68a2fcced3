/*
 * Models the player's single HAVi screen with one background, one graphics and one video device,
 * and pushes resolution and video-size changes to the PlaybackControlEngine and the BDJ frame.
 * Screens are created lazily in a static array, and each construction also replaces the static
 * device arrays that every instance's device getters read. Size events reach
 * receivePCEMessageEvent, which reads the current size from the engine and calls
 * onVideoSizeChange. That method either scales the video against a fixed template resolution or
 * rebuilds the video configuration for the new size. The mode stored by setDeviceMode decides,
 * when setResolutionModify runs, whether graphics use the 960x540 size.
 */
package org.havi.ui;

import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.havi.ui.HScreenConfigurationImpl;
import com.pelvodor.media.GPIMsgContants;
import com.pelvodor.media.PCEMessageEvent;
import com.pelvodor.media.PCEMessageListener;
import com.pelvodor.media.content.bd.playlist.Handler;
import com.pelvodor.microlog.Logger;
import com.pelvodor.si.TitleContextImpl;
import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.media.Player;
import javax.tv.service.selection.ServiceContentHandler;

import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;

public class HScreen implements PCEMessageListener {

    /**
     * Shared by all instances; null until the first getDefaultHScreen or getHScreens call, and
     * null again after reinit.
     */
    private static HScreen[] hScreens = null;
    private static HVideoDevice[] hVideoDevices = null;;
    private static HGraphicsDevice[] hGraphicsDevices = null;
    private static HBackgroundDevice[] hBackgroundDevices = null;

    /**
     * True only when the last accepted setDeviceMode value differed from the mode before it.
     */
    private boolean deviceModeChanged = false;
    // valid device modes range from 1 to 6 (0 until the first setDeviceMode); mode 6 is the QHD (960x540) mode
    private int deviceMode = 0;

    /**
     * Filled lazily by onVideoSizeChange through classForName; its getName() is the key passed to
     * Player.getControl.
     */
    static Class backgroundVideoPresentationControlClass;

    /**
     * Drops only the screen array. The device arrays stay until the next constructor run replaces
     * them, so the next lookup builds a fresh screen and fresh devices.
     */
    public static void reinit() {
        hScreens = null;
    }

    /**
     * Overwrites the static device arrays, so any HScreen instance obtained earlier now returns
     * the new devices too.
     */
    private HScreen() {

        // setup devices
        hBackgroundDevices = new HBackgroundDevice[1];
        hBackgroundDevices[0] = new HBackgroundDevice();
        hGraphicsDevices = new HGraphicsDevice[1];
        hGraphicsDevices[0] = new HGraphicsDevice();
        hVideoDevices = new HVideoDevice[1];
        hVideoDevices[0] = new HVideoDevice();
    }

    /**
     * Builds the one screen on first use; later calls return at once while hScreens is non-null.
     */
    static private void allocateHScreens() {
        if (hScreens == null) {
            hScreens = new HScreen[1]; //allocate one HScreen
            hScreens[0] = new HScreen();
        }
    }

    public static HScreen getDefaultHScreen() {
        allocateHScreens();
        return hScreens[0];
    }

    public static HScreen[] getHScreens() {
        allocateHScreens();
        return hScreens;
    }

    /**
     * The device getters return the shared arrays themselves, not copies, and each array holds
     * exactly one element once a screen exists.
     */
    public HVideoDevice getDefaultHVideoDevice() {
        return hVideoDevices[0];
    }

    public HVideoDevice[] getHVideoDevices() {
        return hVideoDevices;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return hGraphicsDevices[0];
    }

    public HGraphicsDevice[] getHGraphicsDevices() {
        return hGraphicsDevices;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return hBackgroundDevices[0];
    }

    public HBackgroundDevice[] getHBackgroundDevices() {
        return hBackgroundDevices;
    }

    /**
     * Each getBestConfiguration overload delegates to the single device of that kind.
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate[] templates) {
        return hBackgroundDevices[0].getBestConfiguration(templates);
    }

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] templates) {
        return hVideoDevices[0].getBestConfiguration(templates);
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate[] templates) {
        return hGraphicsDevices[0].getBestConfiguration(templates);
    }

    /**
     * Returns one configuration per template, in template order. It returns null if any template
     * fails checkTemplate or if two templates ask for the same device kind. Example: [graphics,
     * video] yields [HGraphicsConfiguration, HVideoConfiguration], while [video, video] returns
     * null at the second entry.
     */
    public HScreenConfiguration[] getCoherentScreenConfigurations(HScreenConfigTemplate[] templates) {

        // a null or empty template array is rejected
        if (templates == null || templates.length == 0) {
            throw new IllegalArgumentException("HScreenConfigTemplate[]==null");
        }

        // create a new configurations storage
        HScreenConfiguration[] configs = new HScreenConfiguration[templates.length];

        // Counts per device kind, so a second template of the same kind can be rejected.
        int numGraphics = 0;
        int numVideo = 0;
        int numBackground = 0;
        for (int i = 0; i < templates.length; i++) {
            if (! templates[i].checkTemplate()) {
                return null;
            }
            // start with background
            if (templates[i] instanceof HBackgroundConfigTemplate) {
                if (numBackground > 0) {
                    // tried to request two HBackgroundDevices
                    return null;
                }
                numBackground++;
                configs[i] = new HBackgroundConfiguration(templates[i]);
            } else
            if (templates[i] instanceof HGraphicsConfigTemplate) {
                if (numGraphics > 0) {
                    // tried to request two HGraphicsDevices
                    return null;
                }
                numGraphics++;
                configs[i] = new HGraphicsConfiguration(templates[i]);
            } else
            if (templates[i] instanceof HVideoConfigTemplate) {
                if (numVideo > 0) {
                    // tried to request two HVideoDevices
                    return null;
                }
                numVideo++;
                configs[i] = new HVideoConfiguration(templates[i]);
            } else {
                // plain HScreenConfigTemplate: no device can be acquired on it
                configs[i] = new HScreenConfigurationImpl(templates[i]);
            }
        }
        return configs;
    }

    /**
     * Checks whether a set of {@link org.havi.ui.HScreenConfiguration} may be set on
     * their devices.
     * @param configs
     * @return true if no background configuration refers to an unreserved device.
     * @throws SecurityException
     * @throws org.havi.ui.HConfigurationException
     * @throws org.havi.ui.HPermissionDeniedException if the HBackgroundDevice of a
     * background configuration has not been reserved.
     */
    public boolean setCoherentScreenConfigurations(HScreenConfiguration[] configs)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {

        // a null or empty configuration array is rejected
        if (configs == null || configs.length == 0) {
            throw new IllegalArgumentException();
        }

        // here we just want to verify that the background device has been reserved
        for (int i = 0; i < configs.length; i++) {
            // Only background configurations are checked. Those without a device are skipped, and
            // one whose device has no client makes the whole call throw.
            if (configs[i] instanceof HBackgroundConfiguration) {
                HBackgroundDevice dev = ((HBackgroundConfiguration) configs[i]).getDevice();
                if (dev != null && dev.getClient() == null) {
                    throw new HPermissionDeniedException("HBackgroundDevice has not been reserved");
                }
            }
        }
        // Nothing is applied to any device here; reaching this point only means every background
        // device was reserved.
        return true;
    }

    public boolean isQHDMode() {
        if (6 == deviceMode) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDeviceModeChanged() {
        return deviceModeChanged;
    }

    /**
     * Values outside 1..6 are ignored and leave both fields untouched. Setting the current mode
     * again clears deviceModeChanged. Example: 0 to 6 sets it true, and a second setDeviceMode(6)
     * sets it false.
     */
    public void setDeviceMode(int mode) {
        if (mode < 1 || mode > 6) {
            return;
        }

        if (mode != deviceMode) {
            deviceModeChanged = true;
        } else {
            deviceModeChanged = false;
        }

        deviceMode = mode;
    }

    /**
     * Synchronized on this screen, so concurrent size notifications run one at a time.
     */
    public synchronized void onVideoSizeChange(int width, int height) {
        //get our high-level (template) configuration for the default video device
        HVideoConfigTemplate template = getDefaultHVideoDevice().getCurrentConfiguration().getConfigTemplate();

        // if preference 16 is required (and not in QHD mode) the graphics keep the template
        // resolution and the video is scaled; otherwise the video configuration follows the video size
        if (template.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION) == HScreenConfigTemplate.REQUIRED && (isQHDMode() == false)) {
            PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
            // The template's PIXEL_RESOLUTION object must be a non-null Dimension, because this
            // branch dereferences it below.
            Dimension resolution = (Dimension) template.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);

            float  dstGraphicScaledX = 0.0f, dstGraphicScaledY   = 0.0f;
            float  dstGraphicScaledWidth   = 1.0f, dstGraphicScaledHeight   = 1.0f;
            float   dstVideoScaledX         = 0.0f, dstVideoScaledY         = 0.0f;
            float   dstVideoScaledWidth       = 1.0f, dstVideoScaledHeight      = 1.0f;

            // Maps the raw size through the engine's current ratio; for example, 720x480 at ratio
            // 3072 becomes 854x480.
            Dimension dstRenderRect = getRenderVideoSize(new Dimension(width, height), pce.getCurrentVideoRatio());
            if (width < resolution.width) {
                //scale up
                dstGraphicScaledWidth = (float) dstRenderRect.width / resolution.width;
                dstGraphicScaledHeight = (float) dstRenderRect.height / resolution.height;
            } else if (width > resolution.width) {
                //scale down factors are computed but not applied
                float scaleDownWidth = (float) resolution.width / dstRenderRect.width;
                float scaleDownHeight = (float) resolution.height / dstRenderRect.height;
            }

            // Graphics bounds and the BDJ frame size keep the template resolution, not the video
            // size.
            HSceneTemplate.LARGEST_PIXEL_DIMENSION.setSize(resolution);
            pce.JavaGraphicSetBound(0, 0, resolution.width, resolution.height);

            BDJModule.getInstance().getFrame().setSize(resolution.width, resolution.height);
            // Passes 8.0f and a ratio code in the first two slots instead of rectangle
            // coordinates. For a 1920x1080 template the code is 3072.
            pce.setVideoNormalizedRect(8.0f, getVideoRatio(resolution), 0.0f, 0.0f);

            Player dp;
            TitleContextImpl tci = (TitleContextImpl) TitleContextImpl.getInstance();
            dp = null;
            // Picks the first playlist Handler whose controller state is Started. A null array, or
            // no started handler, leaves dp null.
            ServiceContentHandler[] services = tci.getServiceContentHandlers();
            if (services != null) {
                for (int s = 0; s < services.length; s++) {
                    if (services[s] instanceof Handler) {
                        if (((Handler) services[s]).getBDControllerState() == Controller.Started) {
                            dp = (Player) services[s];
                            break;
                        }
                    }
                }
            }
            try {
                // The source rectangle is the raw video size at the origin, and the graphic scale
                // factors become the transformation's scale.
                VideoTransformation vt = new VideoTransformation(
                        new Rectangle(width, height), dstGraphicScaledWidth, dstGraphicScaledHeight,
                        new HScreenPoint(dstGraphicScaledX, dstGraphicScaledY));
                // With dp null this call throws, so the catch block applies the scale through
                // setVideoNormalizedRect instead. A failing control lookup or cast ends there too.
                BackgroundVideoPresentationControl control = (BackgroundVideoPresentationControl) dp.getControl((backgroundVideoPresentationControlClass == null ? (backgroundVideoPresentationControlClass = classForName("org.dvb.media.BackgroundVideoPresentationControl")) : backgroundVideoPresentationControlClass).getName());
                control.setVideoTransformation(vt);
            } catch (Exception ex) {
                pce.setVideoNormalizedRect(0.0f, 0.0f, dstGraphicScaledWidth, dstGraphicScaledHeight);
                Logger.debug("--BD PLATFORM--", ex);
            }
        } else {
            // Every other case rebuilds the video configuration, using the new size as a REQUIRED
            // resolution.
            resetVideoConfig(new Dimension(width, height), template, HScreenConfigTemplate.REQUIRED);
        }
    }

    /**
     * Maps the integer height/width quotient to a code. 1920x1080 gives 0 and so 3072, a square
     * size gives 1 and so 65537, and a height at least twice the width gives 1024. A zero width
     * throws ArithmeticException.
     */
    private int getVideoRatio(Dimension videoSize) {

        // integer division: the ratio is 0 unless the height is at least the width
        float pr = videoSize.height / videoSize.width;

        int videoRatio;
        if (pr == 0.0f) {
            videoRatio = 3072;
        } else if (pr == 0.0f) {
            videoRatio = 0;
        } else if (pr == 0.0f) {
            videoRatio = 14483556;
        } else if (pr == 1.0f) {
            videoRatio = 65537;
        } else {
            videoRatio = 1024;
        }

        return videoRatio;
    }

    /**
     * Dimension for real render video size: 720x480 and 720x576 sources are mapped
     * to a size matching the ratio, other sizes are kept.
     *
     * @param videoSize video source's size
     * @param ratio video source's ratio
     * @return Dimension
     */
    private Dimension getRenderVideoSize(Dimension videoSize, int ratio) {
        int width = 0;
        int height = 0;
        Dimension dstSize = new Dimension();
        // Only ratios 0 and 3072, with sizes 720x480 or 720x576, are remapped. Every other input
        // returns the same Dimension object that was passed in, not a copy.
        switch (ratio) {
        case 0:
            if ((videoSize.width == 720) && (videoSize.height == 480)) {
                width = 640;
                height = 480;
                dstSize = new Dimension(width, height);
            } else if ((videoSize.width == 720) && (videoSize.height == 576)) {
                width = 768;
                height = 576;
                dstSize = new Dimension(width, height);
            } else {
                dstSize = videoSize;
            }
            break;
        case 3072:
            if ((videoSize.width == 720) && (videoSize.height == 480)) {
                width = 854;
                height = 480;
                dstSize = new Dimension(width, height);
            } else if ((videoSize.width == 720) && (videoSize.height == 576)) {
                width = 1024;
                height = 576;
                dstSize = new Dimension(width, height);
            } else {
                dstSize = videoSize;
            }
            break;
        default:
            dstSize = videoSize;
            break;
        }

        return dstSize;
    }

  /**
   * Changes the device's current template in place before choosing a configuration. Exceptions
   * from applying it are printed and not rethrown, so onVideoSizeChange never sees them.
   */
  private void resetVideoConfig(Dimension videoSize, HVideoConfigTemplate template, int resolutionPriority) {
        //set the PIXEL_RESOLUTION preference and apply the best matching configuration
        template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, videoSize, resolutionPriority);
        HVideoDevice videoDevice = getDefaultHVideoDevice();
        if (videoDevice != null) {
            HVideoConfiguration videoConf = videoDevice.getBestConfiguration(template);
            try {
                videoDevice.setPrivateVideoConfiguration(videoConf);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (HPermissionDeniedException ex) {
                ex.printStackTrace();
            } catch (HConfigurationException ex) {
                ex.printStackTrace();
            }
        }
    }

  /**
   * Receive video size change notice from PCE
   * @param event
   */
  public void receivePCEMessageEvent(PCEMessageEvent event) {
      // 32817: video size change message
      if (event.getMsgType() == GPIMsgContants.GPI_WM_CONTENT_PROFILE_CHANGED) {
              // The size is read from the engine when the event is delivered, not carried in the
              // event.
              PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
              onVideoSizeChange(pce.getVideoWidth(), pce.getVideoHeight());
      }
  }

  /**
   * In mode 6 only the graphics template gets 960x540. The background and video templates always
   * take preferResolution and are reapplied to their configurations before the engine and frame
   * are updated.
   */
  public void setResolutionModify(Dimension preferResolution, HScreenRectangle maximumScreenRect) {

      Dimension dimension = preferResolution;
      if( 6 == deviceMode ) {
    	  dimension = new Dimension(960, 540);
      }

      HGraphicsConfiguration gc =  getDefaultHGraphicsDevice()
              .getCurrentConfiguration();
      HGraphicsConfigTemplate gct = gc.getConfigTemplate();
      gct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, dimension, HScreenConfigTemplate.REQUIRED);
      HBackgroundConfiguration bc =  getDefaultHBackgroundDevice()
              .getCurrentConfiguration();
      HBackgroundConfigTemplate bct = bc.getConfigTemplate();
      bct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, preferResolution, HScreenConfigTemplate.REQUIRED);
      bc.setHScreenConfiguration(bct);
      HVideoConfiguration vc =  getDefaultHVideoDevice()
        .getCurrentConfiguration();
      HVideoConfigTemplate vct = vc.getConfigTemplate();
      vct.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, preferResolution, HScreenConfigTemplate.REQUIRED);
      vc.setHScreenConfiguration(vct);

      setAWTandPCE(preferResolution, maximumScreenRect);
  }

  /**
   * In mode 6 the graphics plane and the BDJ frame use the QHD size. The background plane uses
   * the preferred resolution in every mode.
   */
  private void setAWTandPCE(Dimension preferResolution, HScreenRectangle maximumScreenRect) {
	  Dimension dimension = preferResolution;
      if( 6 == deviceMode ) {
    	  dimension = new Dimension(960, 540);
      }

      HSceneTemplate.LARGEST_PIXEL_DIMENSION.setSize(dimension);
      PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
      // The graphics and background planes are both set to format 32, with full normalized and
      // clip rectangles.
      pce.JavaGraphicSetFormat(32);
      pce.JavaGraphicSetBound(0, 0, dimension.width, dimension.height);
      pce.JavaGraphicSetNormalizedRect(0.0f, 0.0f, 1.0f, 1.0f);
      pce.JavaGraphicSetNormalizedClipRect(0.0f, 0.0f, 1.0f, 1.0f);


      BDJModule.getInstance().getFrame().setSize(dimension.width, dimension.height);

      pce.BackgroundLayerSetFormat(32);
      pce.BackgroundLayerSetBound(0, 0, preferResolution.width, preferResolution.height);
      pce.BackgroundLayerSetNormalizedRect(0.0f, 0.0f, 1.0f, 1.0f);
      pce.BackgroundLayerSetNormalizedClipRect(0.0f, 0.0f, 1.0f, 1.0f);

      // The first call passes the rectangle's corners (x, y, x+width, y+height). The next call
      // passes 16.0f and the ratio code for preferResolution, for example 3072 for 1920x1080.
      pce.setVideoNormalizedRect(maximumScreenRect.x, maximumScreenRect.y,
    		  maximumScreenRect.x + maximumScreenRect.width, maximumScreenRect.y + maximumScreenRect.height);
      pce.setVideoNormalizedRect(16.0f, getVideoRatio(preferResolution), 0.0f, 0.0f);
      pce.setVideoNormalizedClipRect(0.0f, 0.0f, 1.0f, 1.0f);
      // A 960-wide resolution gets a 1920x1080 back buffer; any other width uses the preferred
      // size, so 1280x720 stays 1280x720.
      if( preferResolution.width == 960 ) {
    	  pce.setBackbuffer(1920, 1080);
      } else {
          pce.setBackbuffer(preferResolution.width, preferResolution.height);
      }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * original exception as its cause, so callers need no try block.
   */
  static Class classForName(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw(NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
