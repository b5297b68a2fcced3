/*
 * Wraps the playback engine singleton. Init sets up the video layer only when the engine is open
 * and reports whether it did so. Exit tears the layer down, and the size getters return the
 * engine's video size. test initializes, opens a file, starts graphics, then plays.
 */
package org.havi.ui;

import com.pelvodor.util.pce.PlaybackControlEngine;

public class VideoPCEDevice
{
    PlaybackControlEngine pce = PlaybackControlEngine.getInstance();

    public boolean Init()
    {
        if (pce.isOpen()) {
            pce.VideoLayerInit();
            return true;
        }
        else
            return false;
    }

    public void Exit()
    {
        pce.VideoLayerDestroy();
    }

    public int GetDeviceWidth()
    {
        return pce.getVideoWidth();
    }

    public int GetDeviceHeight()
    {
        return pce.getVideoHeight();
    }

    public void test(String filename, int aspect_ratio) {
        pce.initialize(null);
        pce.open(filename, aspect_ratio, 0, 2113539, 0, 8, 0);

         pce.JavaGraphicInit();

        pce.play();
        pce.move();
    }
}
