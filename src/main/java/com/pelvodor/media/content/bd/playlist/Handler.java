/*
 * A JMF player for BD playlists that hands decoding to a BDController, joins the title context and
 * supports trick-play rates. setSource creates the controller and installs a BasicClock2. It
 * registers the player with the TitleContextImpl singleton as both a media handler and a
 * controller listener. It also stores the player among the application's local objects, under a
 * key built from the organisation and application IDs. setRate snaps each requested speed to a
 * step in fastFwd or backFwd, then passes it to the clock, the listeners and the controller.
 * doStop and doClose undo the two title-context registrations.
 */
package com.pelvodor.media.content.bd.playlist;

import com.pelvodor.application.AppContext;
import com.pelvodor.media.BDController;
import com.pelvodor.media.BasicClock2;
import com.pelvodor.si.TitleContextImpl;
import com.sun.media.BasicPlayer;

import java.awt.Component;
import java.io.IOException;

import javax.media.Control;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.NotRealizedError;
import javax.media.RateChangeEvent;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.media.PrimaryAudioControl;
import org.dvb.application.AppID;

public class Handler extends BasicPlayer implements ServiceMediaHandler {

    BDController bdController = null;

    /**
     * Allowed forward speeds in ascending order; trySetRate rounds a positive request up to the
     * first entry not below it.
     */
    static final float fastFwd[] = {1f, 2f, 4f, 8f, 20f, 60f};

    /**
     * Mirror of fastFwd for reverse play; a negative request is rounded away from zero to the
     * first entry not above it.
     */
    static final float backFwd[] = {-1f, -2f, -4f, -8f, -20f, -60f};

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
            if (bdController == null) {
                bdController = new BDController(this);
                bdController.setSource(source);
                manageController(bdController);
            }
            // The clock is replaced on every setSource call, even when the controller already
            // exists.
            setClock(new BasicClock2());
            TitleContextImpl tc = (TitleContextImpl) TitleContextImpl.getInstance();
            tc.addMediaHandler(this);
            addControllerListener(tc);

            AppContext appcontext = AppContext.getAppContext();
            // The key is "player-" followed by the AppID's string form, so a lookup with the same
            // application's IDs finds this player.
            appcontext.putAppLocalObject("player-" + new AppID(appcontext.getOrgID(), appcontext.getAppID()), this);
        } catch (Exception e) {
            throw new IncompatibleSourceException(e.getMessage());
        }

    }

    public Component getVisualComponent() {

        if (state == Unrealized || state == Realizing) {
            throw new NotRealizedError("Cannot get visual component from an unrealized player.");
        }

        return bdController.getVisualComponent();
    }

    /***************************************************************************
     * Respond to a javax.media.Controller.getControl(String) call.
     **************************************************************************/

    public Control getControl(String controlType) {

        Class cls;
        Control[] c = null;
        boolean isPrimary = false;

        try {
            // The type name must resolve to a loadable class; an unknown name returns null instead
            // of throwing.
            cls = Class.forName(controlType);
        } catch (ClassNotFoundException cnfe) {
            return null;
        }

        c = getControls();

        // A LanguageControl request is narrowed to a control that is also a PrimaryAudioControl,
        // so other LanguageControl instances are passed over.
        isPrimary = controlType.equals("org.davic.media.LanguageControl");

        for (int i = 0; i < c.length; i++) {
            if (cls.isInstance(c[i])) {
                if (!isPrimary)
                    return c[i];
                else {
                    if (c[i] instanceof PrimaryAudioControl)
                        return c[i];
                }
            }
        }
        return null;
    }

    /***************************************************************************
     * Return the Locator(s) of the content being played.
     **************************************************************************/
    public Locator[] getServiceContentLocators() {

        // This cast requires the BD protocol DataSource; any other source type raises
        // ClassCastException here.
        com.pelvodor.media.protocol.bd.DataSource ds = (com.pelvodor.media.protocol.bd.DataSource) getSource();

        return new Locator[] {ds.getBDLocator()};

    }

    /**
     * Stopping only removes the player from the title context's handler list; the listener
     * registration stays until doClose.
     */
    protected void doStop() {
        ((TitleContextImpl) TitleContextImpl.getInstance()).removeMediaHandler(this);
    }

    protected void doClose() {
        super.doClose();
        removeControllerListener((TitleContextImpl) TitleContextImpl.getInstance());
    }

    public float setRate(float rate) {

        // An unchanged rate returns at once, before the realized check, so no event is sent.
        if (getRate() == rate) {
            return rate;
        }

        if (state < Realized) {
            throwError(new NotRealizedError("Cannot set rate on an unrealized Player."));
        }

        // Examples: 3 becomes 4, 0.5 becomes 1, -10 becomes -20 and 100 becomes 1.
        float tryedrate = trySetRate(rate);

        // The clock, the RateChangeEvent and the controller all get the snapped rate; the return
        // value is whatever the controller reports.
        getClock().setRate(tryedrate);

        sendEvent(new RateChangeEvent(this, tryedrate));

        return bdController.setBDRate(tryedrate);

    }

    private float trySetRate(float rate) {

        if (rate > 0.0) {

            // The loop runs only five times because each pass also reads fastFwd[i + 1]; at i = 4
            // that is the last entry, 60.
            for (int i = 0; i < 5; i++) {

                if (0.0 < rate && rate <= fastFwd[i]) {
                    return fastFwd[i];
                } else if (fastFwd[i] < rate && rate <= fastFwd[i + 1]) {
                    return fastFwd[i + 1];
                } else if (rate > 60.0) {
                    // Rates above 60 fall back to normal speed on the first pass.
                    return 1.0f;
                }
            }
        } else if (rate < 0.0) {
            for (int i = 0; i < 5; i++) {

                if (0.0 > rate && rate >= backFwd[i]) {
                    return backFwd[i];
                } else if (backFwd[i] > rate && rate >= backFwd[i + 1]) {
                    return backFwd[i + 1];
                } else if (rate < -60.0) {
                    return 1.0f;
                }
            }
        } else {
            // Zero, and also NaN since it fails both comparisons, returns 0 as a pause request.
            return 0.0f;
        }

        return 1.0f;

    }

    public int getBDControllerState() {
        return bdController.getState();
    }

    public GainControl getGainControl() {
        return super.getGainControl();
    }

    public final void setMute(boolean mute) {
        bdController.setMute(mute);
    }

}
