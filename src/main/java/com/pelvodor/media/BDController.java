/*
 * Drives Blu-ray playlist playback for a JMF Player by passing controller lifecycle steps and
 * control requests to the shared PlaybackControlEngine singleton. Realize opens the engine and
 * prefetch subscribes this controller to engine messages. Start picks a playlist, item or mark
 * from the data source, or from a playlist chosen earlier, and then applies any deferred media
 * time and rate. The control objects built in getControls call back into the public methods here,
 * which map a nonzero engine result to an exception where they check one. Engine messages arrive
 * through receivePCEMessageEvent and update the status, rate and end-of-media state that the
 * pause, rate and stop logic read.
 */
package com.pelvodor.media;

import com.pelvodor.media.controls.AWTVideoSizeControlImpl;
import com.pelvodor.media.controls.AngleControlImpl;
import com.pelvodor.media.controls.BackgroundVideoPresentationControlImpl;
import com.pelvodor.media.controls.GainControlImpl;
import com.pelvodor.media.controls.MediaSelectControlImpl;
import com.pelvodor.media.controls.MediaTimeControlImpl;
import com.pelvodor.media.controls.PanningControlImpl;
import com.pelvodor.media.controls.PlaybackControlImpl;
import com.pelvodor.media.controls.PlaylistChangeControlImpl;
import com.pelvodor.media.controls.PrimaryAudioControlImpl;
import com.pelvodor.media.controls.SubtitlingControlImpl;
import com.pelvodor.media.controls.UOMaskTableControlImpl;
import com.pelvodor.media.controls.VideoFormatControlImpl;
import com.pelvodor.microlog.Logger;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.sun.media.BasicController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.media.Control;
import javax.media.Controller;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.Player;
import javax.media.RateChangeEvent;
import javax.media.StopEvent;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;
import javax.tv.media.MediaSelectControl;

import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PanningControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.media.UOMaskTableControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscManager;
import org.bluray.ti.PlayList;
import org.davic.media.LanguageNotAvailableException;
import org.davic.media.MediaFreezeException;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.net.InvalidLocatorException;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

public class BDController extends BasicController implements PCEMessageListener {

    private Player player;
    /**
     * Every controller shares the same engine instance. doClose sets this to null, and the methods
     * that test for null then return early or return a default value.
     */
    private PlaybackControlEngine bdPlayBackEngine = PlaybackControlEngine.getInstance();
    private DataSource source;
    /**
     * Holds the 13 controls. It is only created by getControls for play-list-item locators, so it
     * stays null until such a call happens.
     */
    private Control[] controls;
    private PlaybackControl playbackControl;
    private PlayListChangeControl playListChangeControl;
    private MediaSelectControl mediaSelectControl;
    private SubtitlingControl subtitleControl;
    private AngleControl angleControl;
    private PrimaryAudioControl audioLanguageControl;
    private GainControl gainControl;
    private PanningControl panningControl;
    private MediaTimeControlImpl mediaTimeControl;
    private BackgroundVideoPresentationControl bgVideoPersentationControl;
    private VideoFormatControl videoFormatControl;
    private AWTVideoSizeControl awtVideoSizeControl;
    private UOMaskTableControl uoMaskTableControl;
    /**
     * Deferred seek: when doSetMediaTime runs while the player is not started, the time is kept
     * here and applied by doStart.
     */
    private boolean isMediatimeset = false;
    private Time mediaTimeSet = null;
    private Component visualComponent;
    /**
     * Last play mode reported by the engine through GPI_WM_PLAY_MODE_CHANGE. isPause, doStop and
     * the media-time message handling all compare against it.
     */
    private int playbackStatus;
    /**
     * Last domain value reported through GPI_WM_DOMAIN_CHANGE. doStop reads it to decide whether
     * to stop the video layer.
     */
    private byte dom_status = 0x0;
    /**
     * Set once the engine reports the end of the playlist and cleared again by doStart. doStop
     * reads it, so that reaching the end does not trigger a second video-layer stop.
     */
    private Boolean isEndOfMedia = Boolean.FALSE;
    /**
     * pwidth and pheight record the last source video size seen by zoomChanged. x, y, outWidth and
     * outHeight are the output rectangle that zoom stores.
     */
    int pwidth = -1, pheight = -1, x, y, outWidth, outHeight;
    private int width;
    private int height;
    boolean peerExists = false;
    /**
     * Playlist chosen through selectPlayListById. When it is not -1, doStart plays it in place of
     * the data source's playlist.
     */
    private int selectedPlayList = -1;

    public BDController(Player player) {
        this.player = player;
        // The controller runs on its own clock. setBDRate and the rate-change message handling
        // both read and write this clock's rate.
        setClock(new BasicClock2());
    }

    public void setState(int ms) {
        // Writes BasicController's state field directly, with no transition logic and no events.
        state = ms;
    }

    public void setTargState(int ms) {
        // Exposes the protected setTargetState to callers outside the class hierarchy.
        setTargetState(ms);
    }

    @Override
    protected boolean isConfigurable() {
        return false;
    }

    @Override
    protected boolean doRealize() {
        // A failure while initializing or opening the engine fails the realize.
        try {
            // The engine reports back through the PCEMessageHandlerImpl singleton. The listeners
            // registered later in prefetch, start and getControls all hang off that same handler.
            bdPlayBackEngine.initialize(PCEMessageHandlerImpl.getInstance());
            String string = "x:\\discroot";
            bdPlayBackEngine.open(string, 0, 0, 2113539, 0, 8, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void abortRealize() {
    }

    @Override
    protected boolean doPrefetch() {
        // From here on, receivePCEMessageEvent receives domain, play mode, end-of-playlist, rate
        // and media-time messages. doClose removes the registration.
        addPCEMessageListener(this);
        return true;
    }

    @Override
    protected void abortPrefetch() {
    }

    @Override
    protected void doStart() {

        // All three ids are -1 when the locator does not name that level, and the branches below
        // rely on -1 meaning absent.
        int playlistId = getSource().getBDLocator().getPlayListId();
        int itemId = getSource().getBDLocator().getPlayItemId();
        int markId = getSource().getBDLocator().getMarkId();
        // A playlist selected through PlayListChangeControl replaces the data source's, from its start.
        if (selectedPlayList != -1) {
            playlistId = selectedPlayList;
            itemId = -1;
            markId = -1;
        }
        Logger.info("--BD PLATFORM-- Start Playlist:" + playlistId + "item:" + itemId + "markid:" + markId);

        // Each control that getControls has created is subscribed again for this run of playback,
        // and doStop unsubscribes it.
        if (playbackControl != null) {
            addPCEMessageListener((PlaybackControlImpl) playbackControl);
        }

        if (subtitleControl != null) {
            addPCEMessageListener((SubtitlingControlImpl) subtitleControl);
        }
        if (uoMaskTableControl != null) {
            addPCEMessageListener((UOMaskTableControlImpl) uoMaskTableControl);
        }

        if (videoFormatControl != null) {
            addPCEMessageListener((VideoFormatControlImpl) videoFormatControl);
        }

        if (-1 != playlistId) {
            bdPlayBackEngine.VideoLayerSetVisible(true);
            isEndOfMedia = Boolean.FALSE;
            int result = -1;
            // The dispatch works as follows: no item and no mark plays from item 0; a mark alone
            // plays from that mark; any item id plays that item and ignores the mark.
            if (-1 == itemId && -1 == markId) {
                result = bdPlayBackEngine.playListItemPlay(playlistId, 0);
            } else if (-1 == itemId && -1 != markId) {
                result = bdPlayBackEngine.playListMarkPlay(playlistId, markId);
            } else {
                result = bdPlayBackEngine.playListItemPlay(playlistId, itemId);
            }
            // A deferred seek is applied only when no play item was named. For example, with a
            // pending time of 90 s, the engine is positioned at 90000 ms and the pending flag is
            // cleared.
            if (itemId == -1 && (markId == -1 || (markId != -1 && isMediatimeset))) {
                if (isMediatimeset && null != mediaTimeSet) {
                    Logger.debug("BDController syncStart with mediatime = " + (mediaTimeSet.getNanoseconds()/1000000) + "msec");
                    bdPlayBackEngine.setMediaTimePostion(mediaTimeSet.getNanoseconds()/1000000);
                    isMediatimeset = false;
                }
            }
            // A rate set before starting lives only on the clock, so it is pushed to the engine
            // once playback is running.
            if (getClock().getRate() != 1.0) {
                Logger.debug("BDController syncStart with rate = " + getClock().getRate());
                setBDRate(getClock().getRate());
            }
            Logger.debug("play: playlist ID is " + playlistId + "playlistItemid is " + itemId + "play result is" + result);
        } else {
            Logger.debug("PlaylistID in DataSource is -1");
        }
    }

    @Override
    protected synchronized void doStop() {
        // The video layer is left alone when the end of media was already reached, or when the
        // reported play mode is 4, or when the domain status is 0x05.
        if (!isEndOfMedia && playbackStatus != 4 && dom_status != 0x05) {
            bdPlayBackEngine.stopVideoLayer();
        }

        if (playbackControl != null) {
            removePCEMessageListener((PlaybackControlImpl) playbackControl);
        }

        if (subtitleControl != null) {
            removePCEMessageListener((SubtitlingControlImpl) subtitleControl);
        }
        if (uoMaskTableControl != null) {
            removePCEMessageListener((UOMaskTableControlImpl) uoMaskTableControl);
        }
        if (videoFormatControl != null) {
            removePCEMessageListener((VideoFormatControlImpl) videoFormatControl);
        }
        // Reports the transition from Started back to Prefetched, using the current media time.
        sendEvent(new StopEvent(this, Controller.Started, Controller.Prefetched,
                getTargetState(), getMediaTime()));
    }

    @Override
    protected synchronized void doClose() {
        if (playbackControl != null) {
            removePCEMessageListener((PlaybackControlImpl) playbackControl);
        }

        if (subtitleControl != null) {
            removePCEMessageListener((SubtitlingControlImpl) subtitleControl);
        }
        if (uoMaskTableControl != null) {
            removePCEMessageListener((UOMaskTableControlImpl) uoMaskTableControl);
        }
        if (videoFormatControl != null) {
            removePCEMessageListener((VideoFormatControlImpl) videoFormatControl);
        }
        // Clears the media time control before this controller's own listener and the engine
        // reference are dropped.
        if (mediaTimeControl != null) {
            mediaTimeControl.clear();
        }
        removePCEMessageListener(this);
        // After this, every method that tests the engine for null becomes a no-op or returns 0.
        bdPlayBackEngine = null;
    }

    @Override
    protected synchronized void doDeallocate() {
    }

    public com.pelvodor.media.protocol.bd.DataSource getSource() {
        return (com.pelvodor.media.protocol.bd.DataSource) source;
    }

    public void setSource(DataSource dataSource) throws IncompatibleSourceException {
        // Only the platform's BD DataSource is accepted. It must have the "bd.playlist" content
        // type (matched case-insensitively) and a non-null locator.
        if (dataSource instanceof com.pelvodor.media.protocol.bd.DataSource) {
            this.source = dataSource;
            String errorMessage = null;
            if (!dataSource.getContentType().equalsIgnoreCase("bd.playlist")) {
                errorMessage = "Handler doesn't play no_bd video";
            } else if (dataSource.getLocator() == null) {
                errorMessage = "No media locator, cannot handle stream";
            }
            if (errorMessage != null) {
                throw new IncompatibleSourceException("MPEG Handler: " + errorMessage);
            }
        } else {
            throw new IncompatibleSourceException("BD Controller requires a BD DateSource");
        }
    }

    @Override
    protected void doSetMediaTime(Time mediaTime) {
        // While started, the seek goes straight to the engine in milliseconds; for example, 2.5 s
        // of nanoseconds becomes 2500. Otherwise the seek is deferred to doStart.
        if (getPlayer().getState() == Player.Started) {
            bdPlayBackEngine.setMediaTimePostion(mediaTime.getNanoseconds()/1000000);
            isMediatimeset = false;
        } else {
            isMediatimeset = true;
        }
        // The last requested time is always kept, even when it has already been applied.
        mediaTimeSet = mediaTime;
    }

    @Override
    public Time getDuration() {
        return source.getDuration();
    }

    @Override
    public synchronized Control[] getControls() {
        BDLocator currentLocator = ((com.pelvodor.media.protocol.bd.DataSource) (source)).getBDLocator();
        // Controls are only built for locators that name a play list item. For any other locator,
        // isSoundItem is queried, its result is not used, and whatever array already exists is
        // returned.
        boolean isPlayItem = currentLocator.isPlayListItem();
        if (isPlayItem) {
            // Slots 0 to 5 are filled only the first time the array is built. Slots 6 to 12 are
            // re-assigned on every call, but each control object is created only once.
            if (controls == null) {
                controls = new Control[13];

                if (playbackControl == null) {
                    playbackControl = new PlaybackControlImpl(this);
                }
                controls[0] = playbackControl;
                // Playback and subtitle controls need engine messages, so they are registered with
                // the shared handler as soon as they are created.
                addPCEMessageListener((PlaybackControlImpl) playbackControl);

                if (subtitleControl == null) {
                    subtitleControl = new SubtitlingControlImpl(this);
                }
                controls[1] = subtitleControl;
                addPCEMessageListener((SubtitlingControlImpl) subtitleControl);


                if (angleControl == null) {
                    angleControl = new AngleControlImpl(this);
                }
                controls[2] = angleControl;

                if (audioLanguageControl == null) {
                    audioLanguageControl = new PrimaryAudioControlImpl(this);
                }
                controls[3] = audioLanguageControl;


                if (mediaTimeControl == null) {
                    mediaTimeControl = new MediaTimeControlImpl(this);
                }
                controls[4] = mediaTimeControl;

                if (gainControl == null) {
                    gainControl = new GainControlImpl(this);
                }
                controls[5] = gainControl;
            }


            if (panningControl == null) {
                panningControl = new PanningControlImpl(this);
            }
            controls[6] = panningControl;


            if (bgVideoPersentationControl == null) {
                bgVideoPersentationControl = new BackgroundVideoPresentationControlImpl(this);
            }
            controls[7] = bgVideoPersentationControl;

            if (uoMaskTableControl == null) {
                uoMaskTableControl = new UOMaskTableControlImpl(this);
            }
            controls[8] = uoMaskTableControl;
            // This registration, and the video format one below, runs on every call to
            // getControls, not just the first.
            addPCEMessageListener((UOMaskTableControlImpl) uoMaskTableControl);

            if (mediaSelectControl == null) {
                mediaSelectControl = new MediaSelectControlImpl(this);
            }
            controls[9] = mediaSelectControl;

            if (awtVideoSizeControl == null) {
                awtVideoSizeControl = new AWTVideoSizeControlImpl(this);
            }
            controls[10] = awtVideoSizeControl;

            if (playListChangeControl == null) {
                playListChangeControl = new PlaylistChangeControlImpl(this);
            }
            controls[11] = playListChangeControl;

            if (videoFormatControl == null) {
                videoFormatControl = new VideoFormatControlImpl(this);
            }
            controls[12] = videoFormatControl;
            addPCEMessageListener((VideoFormatControlImpl) videoFormatControl);
        } else {
            currentLocator.isSoundItem();
        }
        return controls;
    }

    private Component createVisualComponent() {
        Class componentClass = null;
        try {
            // The component class is loaded reflectively and must have a public constructor that
            // takes a BDController. Any failure is printed and yields null.
            componentClass = Class.forName("com.pelvodor.media.VisualComponent");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = BDController.class;


        Constructor constructor = null;
        try {
            constructor = componentClass.getConstructor(parameterTypes);

            Object[] objects = new Object[1];
            objects[0] = this;
            return (Component) constructor.newInstance(objects);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }


    }

    public Component getVisualComponent() {
        if (bdPlayBackEngine == null) {
            return null;
        }
        // The component is created once and starts at 640x480 at the origin. Later resizes are
        // sent to the engine through zoom.
        if (visualComponent == null) {
            visualComponent = createVisualComponent();
            visualComponent.setVisible(true);
            visualComponent.setBounds(0, 0, 640, 480);

            visualComponent.addComponentListener(new ComponentAdapter() {
                private int lastWidth = -1, lastHeight = -1;

                private int x = -1, y = -1;

                public void componentResized(ComponentEvent ce) {
                    if (bdPlayBackEngine == null) {
                        return;
                    }

                    Rectangle rc = ce.getComponent().getBounds();
                    // Moves that keep the same size are ignored, so the engine is only re-zoomed
                    // when the width or height actually changes.
                    if ((rc.width != lastWidth) || (rc.height != lastHeight)) {
                        lastWidth = rc.width;
                        lastHeight = rc.height;
                        x = rc.x;
                        y = rc.y;
                        zoom(x, y, lastWidth, lastHeight);
                    }
                }

                public void componentMoved(ComponentEvent ce) {
                    if (bdPlayBackEngine == null) {
                        return;
                    }

                    ce.getComponent().getSize();
                    ce.getComponent().getLocation();
                }
            });
        }
        return visualComponent;
    }

    private void zoomChanged() {
        if (bdPlayBackEngine == null) {
            return;
        }
        // The output rectangle is normalized against the source video size. For example, x=0, y=0
        // and outWidth=960 on a 1920-wide video give a left edge of 0 and a right edge of 0.5.
        int wid = bdPlayBackEngine.getVideoWidth();
        int heig = bdPlayBackEngine.getVideoHeight();
        bdPlayBackEngine.setVideoNormalizedRect((float) x / (float) wid,
                (float) y / (float) heig,
                (float) (x + outWidth) / (float) wid, (float) (y + outHeight) / (float) heig);

        if (
                (pwidth != wid)
                        || (pheight != heig)) {
            pwidth = wid;
            pheight = heig;
        }
    }

    /**
     * The output size is clamped before use: the width is at least 120 and the height at least 1.
     * For example, zoom(10, 20, 50, 0) stores 120 by 1 at (10, 20).
     */
    void zoom(int x, int y, int width, int height) {
        this.outWidth = width;
        if (this.outWidth < 120) {
            this.outWidth = 120;
        }
        this.outHeight = height;
        if (this.outHeight < 1) {
            this.outHeight = 1;
        }

        this.x = x;
        this.y = y;
        zoomChanged();
    }

    /**
     * The clock rate is always updated. The engine is only driven when the controller is Started,
     * and the value passed in is returned unchanged.
     */
    public float setBDRate(float value) {
        getClock().setRate(value);
        if (getState() == Controller.Started) {
            // A rate of 0 pauses playback. Any other rate first resumes playback if it is paused,
            // then tries to set the speed.
            if (value == 0) {
                try {
                    pauseOn();
                } catch (MediaFreezeException e) {
                    Logger.error("--BD PLATFORM--", e);
                }
            } else {
                // status 3: playback paused
                if (playbackStatus == 3) {
                    try {
                        pauseOff();
                    } catch (MediaFreezeException e) {
                        Logger.error("--BD PLATFORM--", e);
                    }
                }
            }
            // Only these exact rates reach the engine, expressed in thousandths; for example, 2
            // becomes foward(2000) and -0.4 becomes backWard(400). Any other rate, such as 1.5,
            // changes the clock only.
            if ((value == (float) 0.2) || (value == (float) 0.4) || (value == (float) 0.6)
                    || (value == (float) 0.8) || (value == (float) 1) || (value == (float) 2)
                    || (value == (float) 4) || (value == (float) 8) || (value == (float) 20)
                    || (value == (float) 60)) {
                bdPlayBackEngine.foward((int) (value * 1000));
            } else if ((value == (float) -0.2) || (value == (float) -0.4)
                    || (value == (float) -0.6) || (value == (float) -0.8)
                    || (value == (float) -1) || (value == (float) -2)
                    || (value == (float) -4) || (value == (float) -8)
                    || (value == (float) -20) || (value == (float) -60)) {
                double v = Math.abs(value);
                bdPlayBackEngine.backWard((int) (v * 1000));
            }
        }

        return value;
    }

    private final boolean isPause() {
        return getPlaybackStatus() == 3;
    }

    /**
     * Does nothing if the last reported play mode is already paused. A nonzero engine result
     * becomes a MediaFreezeException and no event is sent.
     */
    public synchronized void pauseOn() throws MediaFreezeException {
        if (isPause()) {
            return;
        }
        if (bdPlayBackEngine.pauseOn() != 0) {
            throw new MediaFreezeException();
        }
        sendEvent(new RateChangeEvent(this, 0));
    }

    /**
     * Mirror of pauseOn. It only acts when the player is paused, and on success it reports a rate
     * of 1.
     */
    public synchronized void pauseOff() throws MediaFreezeException {
        if (!isPause()) {
            return;
        }
        if (bdPlayBackEngine.pauseOff() != 0) {
            throw new MediaFreezeException();
        }
        sendEvent(new RateChangeEvent(this, 1));
    }

    public final BDLocator getCurrentPlayList() {
        int titleId = bdPlayBackEngine.getCurrentTitleId();
        int playListId = bdPlayBackEngine.getCurrentPlayList();
        BDLocator locator = null;
        try {
            // The disc id is left-padded with zeros to 32 characters before the locator is built.
            // An id that is already 32 characters or longer is left unchanged.
            String id = DiscManager.getDiscManager().getCurrentDisc().getId();
            int length = id.length();
            for (int l = length; l < 32; l++) {
                id = "0" + id;
            }
            // Returns null, after logging, if the locator cannot be built.
            locator = new BDLocator(id, titleId, playListId);
        } catch (InvalidLocatorException e) {
            Logger.error("--BD PLATFORM--", e);
        }
        return locator;
    }

    public final BDLocator getCurrentPlayItem() {
        int titleId = bdPlayBackEngine.getCurrentTitleId();
        int playListId = bdPlayBackEngine.getCurrentPlayList();
        int playItemId = bdPlayBackEngine.getCurPlayItem();
        BDLocator locator = null;
        try {
            // Builds a locator with no disc id and mark -1 from the engine's current title,
            // playlist and item.
            locator = new BDLocator(null, titleId, playListId, playItemId, -1, null);
        } catch (InvalidLocatorException e) {
            Logger.error("--BD PLATFORM--", e);
        }
        return locator;
    }

    public void selectPlayListById(int playlistId) throws InvalidPlayListException {
        // Playback of the playlist starts immediately from item 0. The id is only recorded for the
        // next doStart when the engine accepts it.
        if (bdPlayBackEngine.playListItemPlay(playlistId, 0) != 0) {
            throw new InvalidPlayListException();
        }
        selectedPlayList = playlistId;
    }


    public void selectPlayList(BDLocator locator) throws InvalidPlayListException {
        this.selectPlayListById(locator.getPlayListId());
    }

    public void selectPlayList(PlayList playlist) throws InvalidPlayListException {
        this.selectPlayListById(playlist.getId());
    }

    public void selectPlayListMark(int playlistId, int markId) throws InvalidPlayListMarkException {
        // Unlike selectPlayListById, marks and items chosen this way are not remembered for the
        // next start.
        if (bdPlayBackEngine.playListMarkPlay(playlistId, markId) != 0) {
            throw new InvalidPlayListMarkException(markId);
        }
    }


    public void skipToNextMark(int markType) throws InvalidPlayListMarkException {
        RegisterAccess register = RegisterAccess.getInstance();
        // Player status registers are read before the skip so that the mark current at the time of
        // the call can be reported in the exception.
        long playListId = register.getPSR(6);
        long currenMark = register.getPSR(5);
        // Only mark types 1 and 2 are passed to the engine. Any other type is rejected before the
        // engine is called.
        if (markType == 1 || markType == 2) {
            if (bdPlayBackEngine.skipToNextMark(markType) != 0) {
                throw new InvalidPlayListMarkException((int) currenMark);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void skipToPrevMark(int markType) throws InvalidPlayListMarkException {
        RegisterAccess register = RegisterAccess.getInstance();
        long playListId = register.getPSR(6);
        long currentMark = register.getPSR(5);
        if (markType == 1 || markType == 2) {
            // Fails with the mark number read before the skip when the engine returns a nonzero
            // result.
            if (bdPlayBackEngine.skipToPrevMark(markType) != 0) {
                throw new InvalidPlayListMarkException((int) currentMark);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void selectPlayListItem(int playlistId, int itemId) throws InvalidPlayListItemException {
        if (bdPlayBackEngine.playListItemPlay(playlistId, itemId) != 0) {
            throw new InvalidPlayListItemException(itemId);
        }
    }

    //PrimaryAudioControlImpl
    public int getCurrentAudioLanguageId() {
        return bdPlayBackEngine.getCurrentAudioLanguageId();
    }

    public String getCurrentAudioLanguage() {
        return bdPlayBackEngine.getCurrentAudioLanguage();
    }

    public int getAvailabeAudios() {
        return bdPlayBackEngine.getAudioCount();
    }

    public String[] getAvailableAudioLanguages() {
        return bdPlayBackEngine.getAvailableAudioLanguages();
    }

    public synchronized String selectDefaultAudioLanguage() {
        return bdPlayBackEngine.selectDefaultAudioLanguage();
    }

    public synchronized int selectDefaultAudioLanguageId() {
        return bdPlayBackEngine.selectDefaultAudioLanguageId();
    }

    public synchronized void selectAudioLanguage(String language) throws LanguageNotAvailableException {
        if (bdPlayBackEngine.selectAudioLanguage(language) != 0) {
            throw new LanguageNotAvailableException();
        }
    }

    public synchronized void selectAudio(int audioIndex) throws StreamNotAvailableException {
        // Indexes at or above the engine's audio count are rejected before the engine is asked to
        // select them.
        if (audioIndex >= bdPlayBackEngine.getAudioCount()) {
            throw new StreamNotAvailableException();
        }
        if (bdPlayBackEngine.selectAudioLanguageId(audioIndex) != 0) {
            throw new StreamNotAvailableException();
        }
    }

    //GainControlImpl
    public synchronized void setMute(boolean flag) {
        bdPlayBackEngine.setMute(flag);
    }

    public final boolean getMute() {
        return bdPlayBackEngine.getMute();
    }

    public synchronized void setLevel(float level) {
        // The gain and panning accessors check for a closed engine. Setters then do nothing, and
        // getters return 0.
        if (bdPlayBackEngine != null) {
            bdPlayBackEngine.setLevel(level);
        }
    }

    public synchronized float getLevel() {
        if (bdPlayBackEngine != null) {
            return bdPlayBackEngine.getLevel();
        }
        return 0.0f;
    }

    //PanningControl
    public float getFrontRear() {
        if (bdPlayBackEngine != null) {
            return bdPlayBackEngine.getFrontRear();
        }
        return 0.0f;
    }

    public synchronized void setFrongRear(float frongRear) {
        if (bdPlayBackEngine != null) {
             bdPlayBackEngine.setFontRear(frongRear);
        }
    }

    public float getLeftRight() {
        if (bdPlayBackEngine != null) {
            return bdPlayBackEngine.getLeftRight();
        }

        return 0.0f;
    }

    public synchronized void setLeftRight(float leftRight) {
        if (bdPlayBackEngine != null) {
            bdPlayBackEngine.setLeftRight(leftRight);
        }
    }

    //AngleControl
    public synchronized void selectAngle(int angle) throws InvalidAngleException {
        if (bdPlayBackEngine.angleSelect(angle) != 0) {
            throw new InvalidAngleException();
        }
    }

    public synchronized int getAvailabeAngles() throws InvalidAngleException {
        // A count of zero or less is reported as an InvalidAngleException rather than being
        // returned.
        int count = bdPlayBackEngine.getAvailabeAngles();
        if (count > 0) {
            return count;
        } else {
            throw new InvalidAngleException();
        }
    }

    public int getCurrentAngle() {
        return bdPlayBackEngine.getCurrentAngle();
    }

    //SubtitlingControl
    public synchronized int getAvailabSubtitles() {
        return bdPlayBackEngine.getSubtitleCount();
    }

    public boolean isSubtitleOn() {
        return bdPlayBackEngine.isSubtitleOn();
    }

    public synchronized boolean setSubtitleOn(boolean flag) {
        bdPlayBackEngine.setSubtitleOn(flag);
        // Returns the requested flag, not a value read back from the engine.
        return flag;
    }

    public int getCurrentSubtitleType() {
        return bdPlayBackEngine.getCurrentSubtitleType();
    }

    public int getCurrentSubtitleStyle() {
        return bdPlayBackEngine.getCurrentSubtitleStyle();
    }

    public long getCurrentSubtitleStreamNumber() {
        return bdPlayBackEngine.getCurrentSubtitleStream();
    }

    public String getCurrentSubtitleLanguage() {
        return bdPlayBackEngine.getCurrentSubtitleLanguage();
    }

    public synchronized String[] getSubtitelLanguages() {
        return bdPlayBackEngine.getAvailableSubtitleLanguages();
    }

    public synchronized String selectDefaultSubtitle() throws StreamNotAvailableException {
        String language = bdPlayBackEngine.selectDefaultSubtitleLanguage();
        // The engine signals that no default subtitle exists by returning an empty string, which
        // becomes an exception.
        if (language.length() != 0) {
            return language;
        } else {
            throw new StreamNotAvailableException();
        }
    }

    public synchronized void selectSubtitleStream(int index) throws StreamNotAvailableException {
        // The engine is given the index minus one; for example, index 1 selects engine stream 0.
        if (bdPlayBackEngine.selectSubtitleStream(index - 1) != 0) {
            throw new StreamNotAvailableException();
        }
    }


    public synchronized void selectSubtitle(int index) throws StreamNotAvailableException {
        if (bdPlayBackEngine.selectSubtiltle(index) != 0) {
            throw new StreamNotAvailableException();
        }
    }

    public synchronized void selectSubtitle(String language) throws LanguageNotAvailableException {
        if (bdPlayBackEngine.selectSubtitleLanguage(language) != 0) {
            throw new LanguageNotAvailableException();
        }
    }

    public synchronized void selectSubtitleType(int style) throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException {
        // Only the style exception is thrown here, whenever the engine returns a nonzero result.
        if (bdPlayBackEngine.textSubtutleStyleSelect(style) != 0) {
            throw new SubtitleStyleNotAvailableException();
        }
    }

    //UopmaskControl
    public boolean[] getUOP() {
        // Indexes 0, 1, 9 and 26 to 63 are never set below, so they stay false.
        boolean[] uop = new boolean[64];
        Arrays.fill(uop, false);
        long ret_uop = bdPlayBackEngine.getUOP();
        // each entry is true unless all bits of its mask are set
        uop[2] = ((ret_uop & 0x00000022) != 0x00000022);
        uop[3] = ((ret_uop & 0x00000021) != 0x00000021);
        uop[4] = ((ret_uop & 0x00000080) != 0x00000080);
        uop[5] = ((ret_uop & 0x00000040) != 0x00000040);
        uop[6] = ((ret_uop & 0x02000000) != 0x02000000);
        uop[7] = ((ret_uop & 0x00000008) != 0x00000008);
        uop[8] = ((ret_uop & 0x00080000) != 0x00080000);
        uop[10] = ((ret_uop & 0x00040000) != 0x00040000);
        uop[11] = ((ret_uop & 0x00000100) != 0x00000100);
        uop[12] = ((ret_uop & 0x00000200) != 0x00000200);
        uop[13] = ((ret_uop & 0x00010000) != 0x00010000);
        // Entries 14 to 20 test bits above 31, so long literals are needed to keep the masks from
        // being truncated to int.
        uop[14] = ((ret_uop & 0x100000000L) != 0x100000000L);
        uop[15] = ((ret_uop & 0x200000000L) != 0x200000000L);
        uop[16] = ((ret_uop & 0x400000000L) != 0x400000000L);
        uop[17] = ((ret_uop & 0x800000000L) != 0x800000000L);
        uop[18] = ((ret_uop & 0x1000000000L) != 0x1000000000L);
        uop[19] = ((ret_uop & 0x2000000000L) != 0x2000000000L);
        uop[20] = ((ret_uop & 0x4000000000L) != 0x4000000000L);
        uop[21] = ((ret_uop & 0x00100000) != 0x00100000);
        uop[22] = ((ret_uop & 0x00200000) != 0x00200000);
        uop[23] = ((ret_uop & 0x00400000) != 0x00400000);
        uop[24] = ((ret_uop & 0x00000400) != 0x00000400);
        uop[25] = ((ret_uop & 0x00001000) != 0x00001000);
        return uop;
    }

    public Dimension getInputVideoSize() {
        int height = bdPlayBackEngine.getVideoHeight();
        int width = bdPlayBackEngine.getVideoWidth();
        return new Dimension(width, height);
    }

    public void setVideoTransformation(VideoTransformation vt, Dimension rectSize, boolean isFullScreen) {
        Rectangle clipic = vt.getClipRegion();
        HScreenPoint clipPoint = vt.getVideoPosition();  //content pos
        float[] scalePoint = vt.getScalingFactors();
        // The rectangle runs from the video position to the position plus the scaling factors. For
        // example, a position of (0.25, 0.25) with scale (0.5, 0.5) gives (0.25, 0.25) to (0.75,
        // 0.75).
        bdPlayBackEngine.setVideoNormalizedRect(clipPoint.x, clipPoint.y, clipPoint.x + scalePoint[0], clipPoint.y + scalePoint[1]);
    }

    public void setVideoSize(AWTVideoSize videoSize) {
        float xS = videoSize.getXScale();
        float yS = videoSize.getYScale();
        // The destination is in pixels on a 1920x1080 frame and is normalized before use. For
        // example, x=960 becomes 0.5, and the scale factors are added to that directly.
        float x = videoSize.getDestination().x / 1920.0F;
        float y = videoSize.getDestination().y / 1080.0F;
        bdPlayBackEngine.setVideoNormalizedRect(x, y, x + xS, y + yS);
    }

    public final Player getPlayer() {
        return player;
    }

    public void move() {
        bdPlayBackEngine.move();
    }

    public final int getPlaybackStatus() {
        return playbackStatus;
    }

    public void setPlaybackStatus(int playbackStatus) {
        this.playbackStatus = playbackStatus;
    }

    public void addPCEMessageListener(PCEMessageListener listener) {
        // Registration goes through the shared message handler rather than the engine. This is the
        // same handler that was passed to the engine in doRealize.
        PCEMessageHandlerImpl.getInstance().addPCEMessageListener(listener);
    }

    public void removePCEMessageListener(PCEMessageListener listener) {
        PCEMessageHandlerImpl.getInstance().removePCEMessageListener(listener);
    }

    public void receivePCEMessageEvent(PCEMessageEvent se) {
        int type = se.getMsgType();
        switch (type) {
            case GPIMsgContants.GPI_WM_DOMAIN_CHANGE:
                // Only the low byte of the parameter is kept, and doStop compares it with 0x05.
                dom_status = (byte) se.getParam1();
                break;
            case GPIMsgContants.GPI_WM_PLAY_MODE_CHANGE:
                // global playback status
                this.playbackStatus = (int) se.getParam1();
                break;
            case GPIMsgContants.GPI_WM_NOTIFY_BD_PLAYLIST_END:
                // playback reached its end
                if (!isEndOfMedia) {
                    // The flag is checked again inside the lock so that a repeated end message
                    // cannot stop playback twice or send a second EndOfMediaEvent.
                    synchronized (isEndOfMedia) {
                        if (!isEndOfMedia) {
                            isEndOfMedia = Boolean.TRUE;
                            // stop() runs while isEndOfMedia is already true, so doStop skips
                            // stopping the video layer. The EndOfMediaEvent is then sent after the
                            // StopEvent that stop() produces.
                            stop();
                            sendEvent(new EndOfMediaEvent(BDController.this, Prefetched, Started, Prefetched, getMediaTime()));
                        }
                    }
                }
                break;
            case GPIMsgContants.GPI_WM_BDJ_PLAYBACK_RATE_CHANGE:
                // playback speed changed, reported in thousandths
                final float lastSpeed = ((float) se.getParam1()) / 1000;
                getClock().setRate(lastSpeed);
                sendEvent(new RateChangeEvent(this, lastSpeed));
                break;
            case GPIMsgContants.GPI_WM_BDJ_MEDIATIMEPOS_CHANGE:
                long mediaTimePositionChange = se.getParam1();
                Logger.debug("MediaTimePosition Change::" + mediaTimePositionChange);
                if (playbackStatus == 0) {
                    // The position is given in milliseconds and converted to seconds; for example,
                    // 1500 becomes 1.5 s. The event is only sent while the play mode is 0.
                    sendEvent(new MediaTimePositionChangedEvent(player, state, state, getTargetState(), new Time(((double) mediaTimePositionChange) / 1000)));
                }
                break;
        }
    }
}
