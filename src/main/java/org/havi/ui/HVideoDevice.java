/*
 * Models a video device with eight fixed configurations, built in the constructor. Each
 * configuration requires a pixel resolution, a pixel aspect ratio and the full screen rectangle,
 * and the first one (1920x1080) starts as the current configuration. getCurrentConfiguration
 * rewrites the current template from the playback engine's sizes when its KEEP_RESOLUTION priority
 * is REQUIRED. setVideoConfiguration, which needs a reserving client, and the package-private
 * setPrivateVideoConfiguration both replace the current configuration. They ask the default
 * HScreen for a resolution change when the pixel resolutions differ and notify screen
 * configuration listeners when the configuration counts as changed. All these methods read and
 * write the single current-configuration field.
 */
package org.havi.ui;

import com.pelvodor.util.pce.PlaybackControlEngine;

import java.awt.Dimension;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.event.HScreenConfigurationEvent;

public class HVideoDevice extends HScreenDevice {
    /**
     * Built with the no-argument constructor, so it holds an empty video template and is not one
     * of the entries returned by getConfigurations.
     */
    public final static HVideoConfiguration NOT_CONTRIBUTING = new HVideoConfiguration();
    /**
     * The current configuration: entry 0 after construction, replaced only by the two set methods
     * and edited in place by getCurrentConfiguration.
     */
    private HVideoConfiguration hVideoConfiguration;
    /**
     * Always filled with exactly eight entries by the constructor.
     */
    private HVideoConfiguration[] hVideoConfigurations = new HVideoConfiguration[8];

    /**
     * Every entry gets the full screen rectangle (0,0,1,1). Entries 3, 5 and 7 share 720x576, and
     * entries 4 and 6 share 720x480, each differing only in pixel aspect ratio.
     */
    protected HVideoDevice() {
        BDVideoConfigTemplate hvct0 = new BDVideoConfigTemplate();
        hvct0.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920,1080), HScreenConfigTemplate.REQUIRED);
        hvct0.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1,1), HScreenConfigTemplate.REQUIRED);
        hvct0.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        // KEEP_RESOLUTION is set to DONT_CARE with no object on entries 0 to 4 only; entries 5 to
        // 7 never set it.
        hvct0.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.DONT_CARE);
        hVideoConfigurations[0] = new HVideoConfiguration(this,hvct0);

        BDVideoConfigTemplate hvct1 = new BDVideoConfigTemplate();
        hvct1.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280,720), HScreenConfigTemplate.REQUIRED);
        hvct1.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1,1), HScreenConfigTemplate.REQUIRED);
        hvct1.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hvct1.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.DONT_CARE);
        hVideoConfigurations[1] = new HVideoConfiguration(this,hvct1);

        BDVideoConfigTemplate hvct2 = new BDVideoConfigTemplate();
        hvct2.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(960,540), HScreenConfigTemplate.REQUIRED);
        hvct2.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1,1), HScreenConfigTemplate.REQUIRED);
        hvct2.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hvct2.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.DONT_CARE);
        hVideoConfigurations[2] = new HVideoConfiguration(this,hvct2);

        BDVideoConfigTemplate hvct3 = new BDVideoConfigTemplate();
        hvct3.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720,576), HScreenConfigTemplate.REQUIRED);
        hvct3.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1150,1053), HScreenConfigTemplate.REQUIRED);
        hvct3.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hvct3.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.DONT_CARE);
        hVideoConfigurations[3] = new HVideoConfiguration(this,hvct3);

        BDVideoConfigTemplate hvct4 = new BDVideoConfigTemplate();
        hvct4.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720,480), HScreenConfigTemplate.REQUIRED);
        hvct4.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(11,10), HScreenConfigTemplate.REQUIRED);
        hvct4.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hvct4.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.DONT_CARE);
        hVideoConfigurations[4] = new HVideoConfiguration(this,hvct4);

        BDVideoConfigTemplate hvct5 = new BDVideoConfigTemplate();
        hvct5.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720,576), HScreenConfigTemplate.REQUIRED);
        hvct5.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(4600,3159), HScreenConfigTemplate.REQUIRED);
        hvct5.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hVideoConfigurations[5] = new HVideoConfiguration(this,hvct5);

        BDVideoConfigTemplate hvct6 = new BDVideoConfigTemplate();
        hvct6.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720,480), HScreenConfigTemplate.REQUIRED);
        hvct6.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(120,99), HScreenConfigTemplate.REQUIRED);
        hvct6.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hVideoConfigurations[6] = new HVideoConfiguration(this,hvct6);

        BDVideoConfigTemplate hvct7 = new BDVideoConfigTemplate();
        hvct7.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720,576), HScreenConfigTemplate.REQUIRED);
        hvct7.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(48,45), HScreenConfigTemplate.REQUIRED);
        hvct7.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0, 0, 1, 1), HScreenConfigTemplate.REQUIRED);
        hVideoConfigurations[7] = new HVideoConfiguration(this,hvct7);

        // Entry 0 (1920x1080) is the starting configuration.
        hVideoConfiguration = hVideoConfigurations[0];

    }

    public String getIDstring()
    {
        return "PelvoDor Video Device.";
    }

    /**
     * Returns the device's own array rather than a copy, so writes by the caller change the
     * device's list.
     */
    public HVideoConfiguration[] getConfigurations() {
        return hVideoConfigurations;
    }

    /**
     * Returns the current configuration, so after a switch this is no longer entry 0.
     */
    public HVideoConfiguration getDefaultConfiguration() {
        return hVideoConfiguration;
    }

    /**
     * Wraps the caller's template object itself in a new configuration instead of picking one of
     * the eight entries. It returns null when the template is null or fails checkTemplate.
     */
    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
        if (template == null) return null;
        if (!template.checkTemplate())
            return null;
        return new HVideoConfiguration(this, template);
    }

    /**
     * Templates are tried in array order and the first one that yields a configuration wins. A
     * null element yields null and the loop moves on; a null or empty array returns null.
     */
    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] templates) {
        if (templates == null || templates.length == 0) return null;
        for (int i = 0; i < templates.length; i++) {
            HVideoConfiguration hvideoconfiguration = getBestConfiguration(templates[i]);
            if (hvideoconfiguration != null) {
                return hvideoconfiguration;
            }
        }
        return null;
    }

    /**
     * Works on a copy of the current template. Only when KEEP_RESOLUTION is REQUIRED does it
     * overwrite the resolution and install the copy back into the current configuration; otherwise
     * it returns that configuration untouched.
     */
    public HVideoConfiguration getCurrentConfiguration() {
        HVideoConfigTemplate template = hVideoConfiguration.getConfigTemplate();

        int keepResolution = template.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);
        if (keepResolution == HScreenConfigTemplate.REQUIRED) {
            PlaybackControlEngine pce = PlaybackControlEngine.getInstance();
            int apWidth = pce.getVideoWidth();
            int apHeight = pce.getVideoHeight();

            // fall back to the screen size when the video size is unknown
            if (apWidth == 0 || apHeight == 0) {
                // Example: video size 0x0 with screen size 1280x720 makes the required resolution
                // and the KEEP_RESOLUTION object 1280x720. If the screen size is also 0, the
                // configuration is returned unchanged.
                apWidth = pce.getScreenWidth();
                apHeight = pce.getScreenHeight();
                if (apWidth == 0 || apHeight == 0) {
                    return hVideoConfiguration;
                }
            }

            Dimension videoDimension = new Dimension(apWidth, apHeight);
            template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, videoDimension, HScreenConfigTemplate.REQUIRED);
            if (videoDimension.equals(new Dimension(1920, 1080))) {
                template.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, videoDimension, keepResolution);
            } else {
                template.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, videoDimension, keepResolution);
            }

            // The aspect ratio drops to DONT_CARE with no object, so the rewritten template no
            // longer requires the ratio of the entry it came from.
            template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, null, HScreenConfigTemplate.DONT_CARE);
            // Changes the configuration object in place; when it is one of the eight entries,
            // getConfigurations shows the change too.
            hVideoConfiguration.setHScreenConfiguration(template);
        }

        return hVideoConfiguration;
    }

    /**
     * The change flag is set when a different object is passed in, and nothing is changed before
     * the client check. If the argument is null, a NullPointerException follows at
     * getConfigTemplate after that check.
     */
    public boolean setVideoConfiguration(HVideoConfiguration hvideoconfiguration) throws SecurityException, HPermissionDeniedException, HConfigurationException {
        boolean bConfigChanged = false;
        if (hvideoconfiguration != hVideoConfiguration)
            bConfigChanged = true;

        if (getClient() == null) {
            throw new HPermissionDeniedException("HGraphicsDevice has not been reserved!");
        }

        HVideoConfigTemplate template1 = hvideoconfiguration.getConfigTemplate();
        HVideoConfigTemplate template2 = hVideoConfiguration.getConfigTemplate();

        // Both templates must be BD templates. If the current template's
        // isKeepResolutionConfigSupported check fails, the method returns true with no switch, no
        // resize and no event. A new template with KEEP_RESOLUTION REQUIRED counts as a change
        // even when it is the same object.
        if (template1 instanceof BDVideoConfigTemplate && template2 instanceof BDVideoConfigTemplate) {
            BDVideoConfigTemplate bdvt1 = (BDVideoConfigTemplate) template1;
            BDVideoConfigTemplate bdvt2 = (BDVideoConfigTemplate) template2;

            if (!bdvt2.isKeepResolutionConfigSupported(hvideoconfiguration)) {
                return true;
            }

            if (bdvt1.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION) == HScreenConfigTemplate.REQUIRED) {
                bConfigChanged = true;
            }
        }

        if (bConfigChanged) {
            hVideoConfiguration = hvideoconfiguration;
        }

        // Both templates were copied before the switch, so template2 still describes the old
        // configuration. Example: entry 0 to entry 1 compares 1920x1080 with 1280x720 and resizes
        // to 1280x720 over the rectangle (0,0,1,1). Entry 3 to entry 5 keeps 720x576, so there is
        // no resize, but listeners are still notified.
        Dimension oldResolution = (Dimension)template2.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        Dimension newResolution = (Dimension)template1.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        HScreenRectangle rect = (HScreenRectangle) template1.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
        if (!oldResolution.equals(newResolution)) {
            HScreen.getDefaultHScreen().setResolutionModify(newResolution,rect);
        }

        // Listeners hear of the change only after the resolution request has been made.
        if (bConfigChanged) {
            notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
        }
        return true;
    }

    /**
     * Unlike setVideoConfiguration, it has no client check and no KEEP_RESOLUTION check, and
     * always installs the argument. It also resizes when HScreen reports a device mode change,
     * even if the resolution is the same.
     */
    boolean setPrivateVideoConfiguration(HVideoConfiguration hvideoconfiguration) throws SecurityException, HPermissionDeniedException, HConfigurationException {
        boolean iDoDoSwitch = false;
        if (hvideoconfiguration != hVideoConfiguration)
            iDoDoSwitch = true;

        HVideoConfigTemplate template1 = hvideoconfiguration.getConfigTemplate();
        HVideoConfigTemplate template2 = hVideoConfiguration.getConfigTemplate();

        hVideoConfiguration = hvideoconfiguration;

        Dimension oldResolution = (Dimension)template2.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        Dimension newResolution = (Dimension)template1.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        HScreenRectangle rect = (HScreenRectangle) template1.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);

        if (!oldResolution.equals(newResolution) || HScreen.getDefaultHScreen().isDeviceModeChanged()) {
            HScreen.getDefaultHScreen().setResolutionModify(newResolution, rect);
        }

        if (iDoDoSwitch) {
            notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
        }
        return true;
    }

    public Object getVideoSource() throws SecurityException, HPermissionDeniedException {
        // No video source is exposed.
        return null;
    }

    public Object getVideoController() throws SecurityException, HPermissionDeniedException {
        // No video controller is exposed.
        return null;
    }
}
