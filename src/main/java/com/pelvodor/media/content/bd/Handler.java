/*
 * A JMF player for BD-ROM content that hands all real playback to one BDController, created when
 * the source is set. setSource must run before getMasterTimeBase, getVisualComponent or setMute,
 * because each of them dereferences that controller and it stays null until then. The controller
 * is registered with manageController, so the player's state changes are applied to it as well.
 */
package com.pelvodor.media.content.bd;

import com.pelvodor.media.BDController;
import com.sun.media.BasicPlayer;

import java.awt.Component;
import java.io.IOException;

import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.NotRealizedError;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

/**
 * BD-ROM content handler.
 */
public class Handler extends BasicPlayer {

    /**
     * BDController used for actually playing frames from the mpeg stream.
     */
    BDController bdController = null;

    protected boolean audioEnabled() {
        return true;
    }

    protected boolean videoEnabled() {
        return true;
    }

    protected TimeBase getMasterTimeBase() {
        return bdController.getTimeBase();
    }

    public void updateStats() {

    }

    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {

        super.setSource(source);

        // create an instance of the BDController
        // and let it handle the mpeg stream
        try {
            // Because of this guard, a second setSource keeps the existing controller, and only
            // the first source is ever given to it.
            if (bdController == null) {
                bdController = new BDController(this);
                bdController.setSource(source);
                manageController(bdController);
            }
        } catch (Exception e) {
            // Any failure while building or feeding the controller, checked or not, is reported as
            // IncompatibleSourceException carrying only the message; the cause is not chained.
            throw new IncompatibleSourceException(e.getMessage());
        }
    }

    public Component getVisualComponent() {

        if (state == Unrealized || state == Realizing) {
            throw new NotRealizedError("Cannot get visual component from an unrealized player.");
        }

        return bdController.getVisualComponent();
    }

    public GainControl getGainControl() {

        return super.getGainControl();

    }

    public final void setMute(boolean mute) {
        bdController.setMute(mute);
    }

}
