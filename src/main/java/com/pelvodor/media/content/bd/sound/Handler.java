/*
 * An audio-only JMF player that plays sound through an AudioController and reports itself to the
 * title context as a service media handler. The constructor sets a BasicClock, which also supplies
 * the master time base, because no controller exists before setSource. setSource builds and
 * registers the controller and adds the player to the TitleContextImpl singleton, both only the
 * first time. getServiceContentLocators returns the BD locator for BD sources and a fixed sound
 * locator for file sources.
 */
package com.pelvodor.media.content.bd.sound;

import com.pelvodor.media.AudioController;
import com.pelvodor.media.BasicClock;
import com.pelvodor.si.TitleContextImpl;
import com.sun.media.BasicPlayer;

import java.io.IOException;

import javax.media.IncompatibleSourceException;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class Handler extends BasicPlayer implements ServiceMediaHandler {

    private AudioController audioController;

    public Handler() {
        setClock(new BasicClock());
    }

    protected boolean audioEnabled() {
        return true;
    }

    protected boolean videoEnabled() {
        return false;
    }

    protected TimeBase getMasterTimeBase() {
        return getClock().getTimeBase();
    }

    public void updateStats() {

    }

    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {

        super.setSource(source);

        try {
            // Later setSource calls keep the first controller and do not add the player to the
            // title context again.
            if (audioController == null) {
                audioController = new AudioController();
                audioController.setSource(source);
                manageController(audioController);
                ((TitleContextImpl) TitleContextImpl.getInstance()).addMediaHandler(this);
            }
        } catch (Exception e) {
            throw new IncompatibleSourceException(e.getMessage());
        }
    }

    public Locator[] getServiceContentLocators() {

        Locator[] locs = null;
        if (getSource() instanceof com.pelvodor.media.protocol.bd.DataSource) {
            locs = new Locator[1];
            locs[0] = ((com.pelvodor.media.protocol.bd.DataSource) getSource()).getBDLocator();
        } else if (getSource() instanceof com.pelvodor.media.protocol.file.DataSource) {
            try {
                // A file source has no BD locator of its own, so this fixed sound locator string
                // is reported for it.
                BDLocator bdloc = new BDLocator("BD://SOUND:FF");
                locs = new Locator[1];
                locs[0] = bdloc;
            } catch (InvalidLocatorException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Null for any other source type, or when no source has been set yet.
        return locs;

    }

}
