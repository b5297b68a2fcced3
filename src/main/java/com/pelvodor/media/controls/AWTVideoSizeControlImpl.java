/*
 * An AWTVideoSizeControl that keeps the current video size and forwards size changes to its parent
 * controller when that is a BDController or VideoDripController. Both the default and the starting
 * size map a full 1920 by 1080 source onto the same full destination.
 */
package com.pelvodor.media.controls;

import com.pelvodor.media.BDController;
import com.pelvodor.media.VideoDripController;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

public class AWTVideoSizeControlImpl extends BasicControlImpl implements AWTVideoSizeControl {

    private AWTVideoSize defaultSize;
    private AWTVideoSize currentSize;

    public AWTVideoSizeControlImpl(Controller controller) {
        super(controller);
        defaultSize =
            new AWTVideoSize(new Rectangle(0, 0, 1920, 1080), new Rectangle(0, 0, 1920, 1080));
        currentSize = defaultSize;
    }

    public AWTVideoSize getSize() {
        return currentSize;
    }

    public AWTVideoSize getDefaultSize() {
        return defaultSize;
    }

    /**
     * Returns a Dimension object that contains the raw size of the incoming
     * video, taken from the source rectangle of the current size.
     * @return sourceVideoSize
     **/
    public Dimension getSourceVideoSize() {
        Rectangle src = currentSize.getSource();
        return new Dimension(src.width, src.height);
    }

    /**
     * Every size is accepted and recorded, even when the parent is neither controller type and
     * nothing is forwarded; the result is always true.
     */
    public boolean setSize(AWTVideoSize newSize) {
        if (parentController instanceof BDController) {
            ((BDController) parentController).setVideoSize(newSize);

        } else if (parentController instanceof VideoDripController) {
            ((VideoDripController) parentController).setVideoSize(newSize);
        }

        currentSize = newSize;

        return true;
    }

    /**
     * No size is adjusted; any non-null request is returned as it is.
     */
    public AWTVideoSize checkSize(AWTVideoSize aVideoSize) {
        if (aVideoSize == null)
            throw new NullPointerException();
        else
            return aVideoSize;
    }

}
