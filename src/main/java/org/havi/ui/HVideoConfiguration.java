/*
 * Binds a video template to the video device and hands callers only copies of that template.
 * Changes made to a copy take effect only when it is passed back through setHScreenConfiguration.
 */
package org.havi.ui;

public class HVideoConfiguration extends HScreenConfiguration {
    /**
     * Static, so every constructor call that takes a device changes what getDevice returns on all
     * instances.
     */
    private static HVideoDevice hVideoDevice = null;
    private HVideoConfigTemplate hvct;

    protected HVideoConfiguration() {
        hvct = new HVideoConfigTemplate();
    }

    HVideoConfiguration(HVideoDevice device, HVideoConfigTemplate hvideoconfigtemplate) {
        this();
        hVideoDevice = device;
        if (hvideoconfigtemplate != null) {
            hvct = hvideoconfigtemplate;
            setHScreenConfiguration(hvideoconfigtemplate);
        }
    }

    public HVideoDevice getDevice() {
        return hVideoDevice;
    }

    public HVideoConfigTemplate getConfigTemplate() {
        if (hvct != null) {
            // Returns a copy, so HVideoDevice.getCurrentConfiguration can edit the template and
            // then install it through setHScreenConfiguration.
            return (HVideoConfigTemplate) hvct.clone();
        } else {
            return hvct;
        }
    }

    /**
     * A video template applied to a configuration that has one also becomes the one
     * getConfigTemplate returns.
     */
    protected void setHScreenConfiguration(HScreenConfigTemplate config) {
        super.setHScreenConfiguration(config);
        if (hvct != null && config instanceof HVideoConfigTemplate) {
            hvct = (HVideoConfigTemplate) config;
        }
    }

    /**
     * This constructor does not call this(), so hvct stays null: a video template passed in is not
     * adopted, and getConfigTemplate returns null.
     */
    HVideoConfiguration(HScreenConfigTemplate hscreenconfigtemplate) {
        setHScreenConfiguration(hscreenconfigtemplate);
    }
}
