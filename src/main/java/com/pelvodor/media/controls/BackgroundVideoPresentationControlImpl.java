/*
 * A background video presentation control that records a VideoTransformation and pushes each new
 * one to the parent BDController or VideoDripController. It starts at FULLVIDEO, a 1920 by 1080
 * clip with unit scaling at the origin. Setting a transformation updates the inherited clip region
 * and active video area. getVideoTransformation rebuilds a transformation from those two values
 * instead of returning the stored one.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.VideoDripController;

import java.awt.Rectangle;

import javax.media.Controller;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoPresentationControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;

public class BackgroundVideoPresentationControlImpl extends VideoPresentationControlImpl implements
        BackgroundVideoPresentationControl, VideoPresentationControl {

    public final static VideoTransformation FULLVIDEO = new VideoTransformation(new Rectangle(
            1920, 1080), 1f, 1f, new HScreenPoint(0, 0));

    VideoTransformation videoTransformation = FULLVIDEO;

    public BackgroundVideoPresentationControlImpl(Controller controller) {
        super(controller);

    }

    public boolean setVideoTransformation(VideoTransformation newVt) {

        // An equal transformation changes nothing; newVt must not be null, since equals is called
        // on it.
        if (newVt.equals(videoTransformation)) {
            return true;
        }

        // The last argument tells the controller whether the clip changed, compared with the clip
        // region before it is overwritten below.
        if (parentController instanceof BDController) {
            ((BDController) parentController).setVideoTransformation(newVt, getInputVideoSize(),
                    newVt.getClipRegion().equals(getClipRegion()) == false);
        } else if (parentController instanceof VideoDripController) {
            ((VideoDripController) parentController).setVideoTransformation(newVt,
                    getInputVideoSize(), newVt.getClipRegion().equals(getClipRegion()) == false);
        }

        videoTransformation = newVt;
        setClipRegion(videoTransformation.getClipRegion());

        HScreenPoint p = videoTransformation.getVideoPosition();
        float[] sf = videoTransformation.getScalingFactors();
        // The scaling factors become the active area's width and height; for example, factors 0.5
        // and 0.5 at position 0.25, 0.25 give a 0.5 by 0.5 rectangle starting there.
        activeVideoArea = new HScreenRectangle(p.x, p.y, sf[0], sf[1]);
        return true;
    }

    public VideoTransformation getVideoTransformation() {

        HScreenRectangle vsr = getActiveVideoArea();
        Rectangle cr = getClipRegion();
        return new VideoTransformation(cr, vsr.width, vsr.height, new HScreenPoint(
                vsr.x, vsr.y));
    }

    /**
     * Every transformation is treated as supported and returned unchanged.
     */
    public VideoTransformation getClosestMatch(VideoTransformation vt) {
        return vt;
    }
}
