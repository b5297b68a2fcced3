/*
 * A JMF player for drip-fed video that hands playback to a VideoDripController, created on the
 * first setSource and registered with manageController. The constructor installs a BasicClock, but
 * the master time base comes from the drip controller, so getMasterTimeBase needs setSource to
 * have run first.
 */
package com.pelvodor.media.content.dvb.mpeg.drip;

import com.pelvodor.media.BasicClock;
import com.pelvodor.media.VideoDripController;
import com.sun.media.BasicPlayer;

import java.io.IOException;

import javax.media.IncompatibleSourceException;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

/**
 * Drip content handler.
 */
public class Handler extends BasicPlayer {
    VideoDripController dripController = null;

    public Handler() {
        setClock(new BasicClock());
    }

    protected boolean audioEnabled() {
        return true;
    }

    protected boolean videoEnabled() {
        return true;
    }

    protected TimeBase getMasterTimeBase() {
        return dripController.getTimeBase();
    }

    public void updateStats() {

    }

    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
        super.setSource(source);
        try {
            if (dripController == null) {
                dripController = new VideoDripController();
                dripController.setSource(source);
                manageController(dripController);
            }
        } catch (Exception e) {
            // Controller failures surface as IncompatibleSourceException carrying just the
            // original message.
            throw new IncompatibleSourceException(e.getMessage());
        }
    }
}
