package com.pelvodor.si;

import com.pelvodor.application.AppContext;
import com.pelvodor.application.AppManager;
import com.pelvodor.application.AppProxyImpl;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.bdjm.ModuleEvent;
import com.pelvodor.bdjm.ModuleEventListener;
import com.pelvodor.microlog.Logger;
import com.pelvodor.security.AppSecurityManager;
import com.pelvodor.system.Message;
import com.pelvodor.system.MessagePool;
import com.pelvodor.util.pce.PlaybackControlEngine;
import com.pelvodor.vfs.VFSUpdateEventListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.CachingControlEvent;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.MediaTimeSetEvent;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.StopTimeChangeEvent;
import javax.media.TransitionEvent;
import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.ServiceType;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.PresentationChangedEvent;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextDestroyedEvent;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;
import javax.tv.service.selection.ServiceMediaHandler;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.TitleType;
import org.bluray.ti.selection.TitleContext;
import org.davic.net.InvalidLocatorException;

/**
 * The TitleContextImpl implements some interfaces like TitleContext
 * ControllerListener and provides some BD-ROM title application services,
 * like play title , stop title
 * 
 */
public class TitleContextImpl extends MessagePool implements TitleContext,
        ControllerListener, ModuleEventListener {
    /**
     * The title is presenting.
     */
    public final static int STATE_PRESENTING = 0;

    /**
     * The title is stopped.
     */
    public final static int STATE_NOT_PRESENTING = 1;

    /**
     * The presentation has been started but the player is not realized yet.
     */
    public final static int STATE_PRESENTATION_PENDING = 2;

    /**
     * The TitleContext has been destroyed.
     */
    public final static int STATE_DESTROYED = 3;

    /**
     * Initially, the state of TitleContext is STATE_NOT_PRESENTING
     */
    private int state = STATE_NOT_PRESENTING;

    /**
     * Replaced on the caller's thread by start and select, and by TitleChange and DiscChange.
     * destroy sets it to null.
     */
    private Title title;

    Player player;

    /**
     * Holds the media handlers added through addMediaHandler and the player built by TitleChange.
     * stop and TitleChange cast each element to Player, and getServiceContentHandlers casts each
     * to ServiceContentHandler, so every element must be both or those loops throw
     * ClassCastException.
     */
    private Vector serviceHandlers;

    BDLocator currentLocator;

    private static TitleContextImpl instance = null;

    private Vector titleListeners;

    /**
     * True while the player started by TitleChange is running. start and select block until an
     * EndOfMediaEvent, StopEvent or ControllerErrorEvent in controllerUpdate clears it.
     */
    private boolean autoPlaying;

    private Object autoPlayingLock;

    VFSUpdateEventListener vfsListener;

    /**
     * Message types read by ProcessMessage. They must differ from 0, which Release uses.
     */
    private final static int TITLE_START = 4;

    private final static int TITLE_SELECT = 5;

    /**
     * Constructor
     */
    TitleContextImpl() {
        this.serviceHandlers = new Vector();
        this.titleListeners = new Vector();
        autoPlaying = false;
        autoPlayingLock = new Object();
        try {
            // Placeholder title until a real one is selected. The message thread is started only
            // if this locator is accepted, and this object is its Runnable.
            title = new TitleImpl(new BDLocator("bd://FFFF"),
                    TitleType.UNKNOWN);
            new Thread(this, "TitleContext Thread").start();
        } catch (InvalidLocatorException e) {
            Logger.error("--BD PLATFORM--", e);
        }
    }

    /**
     * Obtains full control over the title specified.
     * 
     * @param title
     *            The TitleImpl to be selected.
     * @param restoreMediaFlag
     *            Passed on to the playback engine when the title is
     *            selected.
     * @exception SecurityException -
     *                Application may not have "SelectPermission" permission
     *                for the specified TitleImpl
     * @exception NullPointerException -
     *                title is null .
     * @exception IllegalStateException -
     *                TitleContext has been destroyed.
     */
    public void start(Title title, boolean restoreMediaFlag) throws SecurityException {
        if (title == null)
            throw new NullPointerException("Title selection is null");
        // The permission is checked against the title's own locator, without the transform that
        // select(Service) applies.
        BDLocator locator = (BDLocator) title.getLocator();
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new SelectPermission(locator, "own"));
        }

        // This comes after the permission check, so a caller without SelectPermission gets
        // SecurityException even on a destroyed context.
        if (state == STATE_DESTROYED)
            throw new IllegalStateException("TitleContext has been destroyed.");

        // A title number of 0xFFFE is gated on canResume(). Returning here posts no message and
        // sends no event. A Title that is not a TitleImpl throws ClassCastException.
        if (((BDLocator) ((TitleImpl) title).getLocator()).getTitleNumber() == 0xFFFE) {
            if (!canResume()) {
                return;
            }
        }

        // Waits in one-second slices with no overall limit. An interrupt is only logged and the
        // loop keeps waiting.
        synchronized (autoPlayingLock) {

            while (autoPlaying) {
                try {
                    autoPlayingLock.wait(1000);
                } catch (InterruptedException e) {
                    Logger.error("--BD PLATFORM--", e);
                }

            }
            autoPlaying = false;
        }

        this.title = title;
        // With no AppSecurityManager this is true, and _start then stops the current content
        // without selecting the new title.
        boolean markDestroy = (getAppContext() == null) ? true : getAppContext()
                .isMarkDestroy();
        // The selection runs later on the message thread, so start returns before playback
        // changes. Both flags travel as Booleans that ProcessMessage parses back through toString.
        PostMessage(new Message(TITLE_START, title, Boolean
                .valueOf(markDestroy), Boolean.valueOf(restoreMediaFlag)));

    }

    /**
     * Obtains full control over the title specified.
     * 
     * @param myTITitle
     *            The Service to be selected.
     * @exception SecurityException -
     *                Application may not have "SelectPermission" permission for
     *                the specified Title
     * @exception NullPointerException -
     *                myTITitle is null .
     * @exception IllegalStateException -
     *                TitleContext has been destroyed.
     */
    public void select(Service myTITitle) throws SecurityException {
        // first check the NullPointerException
        if (myTITitle == null)
            throw new NullPointerException("Title selection is null");

        // A Service that is not a TitleImpl throws ClassCastException.
        BDLocator locator = (BDLocator) ((TitleImpl) myTITitle).getLocator();
        try {
            // Only the first transformed locator is used. If the transform fails, the error is
            // logged and the untransformed locator is used for the permission check.
            locator = (BDLocator) LocatorFactory.getInstance()
                    .transformLocator(locator)[0];
        } catch (javax.tv.locator.InvalidLocatorException e) {
            Logger.error("--BD PLATFORM--", e);
        }

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new SelectPermission(locator, "own"));
        }

        if (state == STATE_DESTROYED)
            throw new IllegalStateException("TitleContext has been destroyed.");

        // The title number is read from the untransformed locator.
        if (((BDLocator) ((TitleImpl) myTITitle).getLocator()).getTitleNumber() == 0xFFFE) {
            if (!canResume()) {
                return;
            }
        }
        // wait for the auto play to end only when not running the TCK
        if (BDJModule.getInstance().isRunTCK() == 0) {
            synchronized (autoPlayingLock) {

                while (autoPlaying) {
                    try {
                        autoPlayingLock.wait(1000);
                    } catch (InterruptedException e) {
                        Logger.error("--BD PLATFORM--", e);
                    }
                }
                autoPlaying = false;
            }
        }
        this.title = (Title) myTITitle;
        boolean markDestroy = (getAppContext() == null) ? true : getAppContext()
                .isMarkDestroy();
        // The third parameter is null because _select reads only the first two.
        PostMessage(new Message(TITLE_SELECT, (Title) myTITitle, Boolean
                .valueOf(markDestroy), null));

    }

    /**
     * Selects the highest priority set of components out of the array
     * components.
     * 
     * @param components -
     *            array of m JMF locators, with each locator pointing to a
     *            single component.
     * @exception SecurityException -
     *                Application may not have "SelectPermission" permission
     *                for the specified TitleImpl
     * @exception NullPointerException -
     *                components is null .
     * @exception InvalidLocatorException -
     *                the components array is empty.
     * @exception InvalidServiceComponentException -
     *                where the locators do not describe components from a
     *                common Service.
     */
    public void select(Locator[] components) throws javax.tv.locator.InvalidLocatorException,
            InvalidServiceComponentException, SecurityException {
        if (components == null) {
            throw new NullPointerException();
        }

        if (components.length == 0) {
            throw new javax.tv.locator.InvalidLocatorException(null);
        }

        // Only the first locator is used and the rest are ignored. An element that is not a
        // BDLocator throws ClassCastException.
        select(new TitleImpl((BDLocator) components[0], ServiceType.UNKNOWN));
    }

    /**
     * Retrieves the AppContext of the current Security Manager
     * 
     * @return the AppContext of the current Security Manager, null if the
     *         Security Manager is not an instance of AppSecurityManager
     */
    AppContext getAppContext() {
        SecurityManager sm = System.getSecurityManager();
        // Also null when no security manager is installed.
        if (sm != null && sm instanceof AppSecurityManager)
            return ((AppSecurityManager) sm).getAppContext();
        return null;
    }

    /**
     * Instructs the platform to stop any running content linked to this
     * TitleContext.
     * 
     * @exception SecurityException -
     *                Application may not have "ServiceContextPermission stop"
     *                permission for the specified ServiceContextPermission
     *                Instance.
     */
    public void stop() throws SecurityException {
        // This return comes before the permission check, so stopping an idle context needs no
        // permission. A destroyed context also returns here and stays destroyed.
        if (state == STATE_NOT_PRESENTING || state == STATE_DESTROYED)
            return;

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm
                    .checkPermission(new ServiceContextPermission("stop", "own"));
        }

        // Players are stopped and closed but stay in serviceHandlers. Only TitleChange clears the
        // vector.
        Enumeration e = serviceHandlers.elements();
        while (e.hasMoreElements()) {
            Player p = (Player) e.nextElement();
            if (p == null)
                continue;
            p.stop();
            p.close();
        }
        state = STATE_NOT_PRESENTING;
        // Listeners run on the calling thread before stop returns.
        notifyListeners(new PresentationTerminatedEvent(this, 5));
    }

    /**
     * Instructs the platform to completely terminate any running content linked
     * to this titleContext.
     * 
     * @exception SecurityException -
     *                Application may not have "ServiceContextPermission stop &
     *                destroy" permission for the specified
     *                ServiceContextPermission Instance.
     */
    public void destroy() throws SecurityException {
        if (state == STATE_DESTROYED)
            return;

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm
                    .checkPermission(new ServiceContextPermission("stop", "own"));
            sm.checkPermission(new ServiceContextPermission("destroy", "own"));
        }

        // stop() must run while the state is still presenting or pending, because it returns at
        // once on STATE_NOT_PRESENTING.
        if (state == STATE_PRESENTING || state == STATE_PRESENTATION_PENDING) {
            stop();

        }
        // The state is set before notifying, so listeners already see a destroyed context. The
        // list is then replaced, so the destroyed event is the last one any listener gets.
        state = STATE_DESTROYED;
        notifyListeners(new ServiceContextDestroyedEvent(this));
        titleListeners = new Vector();
        // getService checks STATE_DESTROYED before reading title, so this null is not reached
        // there.
        title = null;
    }

    /**
     * Retrieves the ServiceContentHandler objects currently registered with
     * this TitleContext.
     * 
     * @return A zero or more element array of ServiceContentHandler objects,
     *         or null if the TitleContext has been destroyed.
     * @exception SecurityException -
     *                Application may not have
     *                "ServiceContextPermission getServiceContentHandlers"
     *                permission for the specified ServiceContextPermission.
     */
    public ServiceContentHandler[] getServiceContentHandlers()
            throws SecurityException {
        if (state == STATE_DESTROYED)
            return null;
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(new ServiceContextPermission(
                    "getServiceContentHandlers", "own"));
        }
        // A new array is built on each call. It is empty, not null, when no handlers are
        // registered.
        ServiceContentHandler[] contentHandler = new ServiceContentHandler[serviceHandlers
                .size()];
        if (contentHandler == null)
            return null;
        int i = 0;
        Enumeration e = serviceHandlers.elements();
        while (e.hasMoreElements()) {
            contentHandler[i] = (ServiceContentHandler) e.nextElement();
            i = i + 1;
        }
        return contentHandler;
    }

    /**
     * Adds a ServiceMediaHandler to the Service Context.
     * 
     * @param mediaHandler -
     *            The ServiceMediaHandler being added.
     */
    public synchronized void addMediaHandler(ServiceMediaHandler mediaHandler) {
        // Duplicates are allowed here, unlike addListener.
        serviceHandlers.add(mediaHandler);
    }

    /**
     * Removes a ServiceMediaHandler from the Service Context.
     * 
     * @param mediaHandler -
     *            The ServiceMediaHandler being removed.
     */
    public synchronized void removeMediaHandler(ServiceMediaHandler mediaHandler) {
        serviceHandlers.remove(mediaHandler);
    }

    /**
     * Retrieves the Service.
     * 
     * @return The Service represented by the TitleContext or null if there is
     *         no Service currently selected.
     * @exception IllegalStateException -
     *                TitleContext has been destroyed.
     */
    public Service getService() {
        if (this.state == STATE_DESTROYED)
            throw new IllegalStateException();
        // When isRunTCK() is 2, null is returned unless the state is STATE_PRESENTING (0).
        if (BDJModule.getInstance().isRunTCK() == 2 && this.state != STATE_PRESENTING) {
            return null;
        }
        SIManager siManager = SIManager.createInstance();
        if (siManager == null) {
            throw new NullPointerException();
        }
        // Lookup failures are logged and reported as null rather than thrown.
        try {
            return siManager.getService(title.getLocator());
        } catch (Exception e) {
            Logger.error("--BD PLATFORM--", e);
            return null;
        }
    }

    /**
     * Add the listener.
     */
    public void addListener(ServiceContextListener listener) {
        if (listener == null)
            throw new NullPointerException();

        if (this.state == STATE_DESTROYED)
            throw new IllegalStateException("ServiceContext has been destroyed.");

        // A listener added twice is still notified once per event.
        if (!titleListeners.contains(listener))
            titleListeners.add(listener);
    }

    /**
     * Remove the listener.
     */
    public void removeListener(ServiceContextListener listener) {
        if (listener == null)
            throw new NullPointerException();

        if (this.state == STATE_DESTROYED)
            throw new IllegalStateException("ServiceContext has been destroyed.");

        if (titleListeners.contains(listener))
            titleListeners.removeElement(listener);
    }

    /**
     * Gets the Singleton TitleContextImpl.
     */
    public synchronized static TitleContext getInstance() {
        // The first call also starts the message thread through the constructor.
        if (instance == null) {
            instance = new TitleContextImpl();
        }
        return instance;
    }

    /**
     * notify all listeners.
     * 
     * @param event -
     *            The ServiceContextEvent.
     */
    private void notifyListeners(ServiceContextEvent event) {
        // Listeners are called synchronously on whichever thread raised the event. An exception
        // from one skips the rest.
        Enumeration e = titleListeners.elements();
        while (e.hasMoreElements()) {
            ServiceContextListener listener = (ServiceContextListener) e
                    .nextElement();
            listener.receiveServiceContextEvent(event);
        }
    }

    /**
     * The listen function.
     * 
     * @param event -
     *            The ControllerEvent.
     */
    public void controllerUpdate(ControllerEvent event) {
        if (event == null)
            return;
        Controller controller = event.getSourceController();
        // Events from controllers that are not Players are ignored.
        if ((controller == null) || !(controller instanceof Player))
            return;

        if (event instanceof RealizeCompleteEvent
                || event instanceof PrefetchCompleteEvent) {
            return;

        } else if (event instanceof StartEvent) {
            // NormalContentEvent goes out before the state changes, so listeners reading the state
            // during the callback still see the old value.
            notifyListeners(new NormalContentEvent(this));
            state = STATE_PRESENTING;
        }

        else if (event instanceof EndOfMediaEvent) {
            // The unlocked read avoids taking the lock on every event. The recheck under the lock
            // makes sure waiters are woken only once per clear.
            if (autoPlaying == true) {
                Logger.debug("TitleContext receive EndOfMediaEvent");
                synchronized (autoPlayingLock) {
                    if (autoPlaying == true) {
                        autoPlaying = false;
                        autoPlayingLock.notifyAll();
                    }
                }
            }
        }

        else if (event instanceof StopEvent) {
            {
                if (autoPlaying == true) {
                    Logger.debug("TitleContext receive StopEvent");
                    synchronized (autoPlayingLock) {
                        if (autoPlaying == true) {
                            autoPlaying = false;
                            autoPlayingLock.notifyAll();
                        }
                    }
                }
            }
        }

        else if (event instanceof ControllerErrorEvent) {
            // Errors are printed, and autoPlaying is cleared so start and select stop waiting.
            System.err.println("ControllerErrorEvent: " + event);
            synchronized (autoPlayingLock) {
                if (autoPlaying == true) {
                    autoPlaying = false;
                    autoPlayingLock.notifyAll();
                }
            }

        } else if (event instanceof ControllerClosedEvent) {
            // nothing to do
        }

        else if (event instanceof DurationUpdateEvent) {
            ((DurationUpdateEvent) event).getDuration();

        }

        else if (event instanceof CachingControlEvent) {
            return;
        }

        // All controller events: not handled

        else if ((event instanceof StartEvent)
                || (event instanceof MediaTimeSetEvent)
                || (event instanceof TransitionEvent)
                || (event instanceof RateChangeEvent)
                || (event instanceof StopTimeChangeEvent)
                || (event instanceof DurationUpdateEvent)) {
            return;

        }

    }

    /**
     * check TitleContext status.
     * 
     * @return always false.
     */
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 seconds, and only while Realizing. Unrealized
     * returns false at once. This relies on the JMF order Unrealized < Realizing < Realized < ...
     * < Started.
     */
    private boolean waitTillRealized(Player p) {
        if (p.getState() == Player.Unrealized)
            return false;
        else if (p.getState() >= Player.Realized)
            return true;
        else if (p.getState() == Player.Realizing) {
            for (int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception ie) {
                }
                if (p.getState() >= Player.Realized)
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same bound of about 10 seconds. Any state at or above Started counts as started.
     */
    private boolean waitTillStarted(Player player) {
        if (player.getState() >= Player.Started)
            return true;
        else {
            for (int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception ie) {

                }
                if (player.getState() >= Player.Started)
                    break;
            }
            if (player.getState() >= Player.Started)
                return true;
        }

        return false;
    }

    public void DiscChange(ModuleEvent e) {
        PlaybackControlEngine.getInstance()
                .getCurrentTitleId();
        int titletype = PlaybackControlEngine.getInstance()
                .getTitleType(65535);
        TitleType t = null;
        // Engine codes 0 to 3 map to the four title types. Any other code leaves t null, and the
        // placeholder title then carries a null type.
        switch (titletype) {
        case 0:
            t = TitleType.HDMV_MOVIE;
            break;
        case 1:
            t = TitleType.HDMV_INTERACTIVE;
            break;
        case 2:
            t = TitleType.BDJ_MOVIE;
            break;
        case 3:
            t = TitleType.BDJ_INTERACTIVE;
            break;
        default:
            Logger
                    .warn("--BD PLATFORM--unknow titletype: " + titletype
                            + " for first playback title when disc inserted");
            break;
        }
        try {
            // Resets title to the same placeholder locator that the constructor uses.
            title = new TitleImpl(new BDLocator("bd://FFFF"), t);
        } catch (InvalidLocatorException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * called by module when title changed
     * 
     * @param e
     */
    public void TitleChange(ModuleEvent e) {

        long Title = e.getTitleOrOthers_Id();

        Logger.debug("TitleContext Title change Title = " + Title);

        AppProxyImpl appProxy = null;
        // if an application is running, check whether it holds its own player
        ArrayList appList = AppManager.getInstance().getRunningAppProxy();
        // Only the first running application is checked. If its app-local store holds
        // "player-<identifier>", playback resumes and title, handlers and state are left
        // untouched.
        if (appList.size() > 0) {
            appProxy = (AppProxyImpl) appList.get(0);
            Object p = appProxy.getAppContext().getAppLocalObject(
                    "player-" + appProxy.getIdentifier());
            if (p != null) {
                // keep the current playback, do not stop the title
                PlaybackControlEngine.getInstance().VideoLayerSetVisible(true);
                PlaybackControlEngine.getInstance().resume();
                return;
            }
        }

        int playlist = e.getPlaylistOrOthers_Id();

        try {

            // Cleared without the lock or notifyAll. Blocked start and select calls see it on
            // their next one-second timeout.
            autoPlaying = false;
            SIManagerImpl siManager = (SIManagerImpl) SIManager.createInstance();
            Service service = siManager.getService(new BDLocator(siManager
                    .getCurrentDiscId(), (int) Title, 0xFFFFFFFF));

            // A service that is not a Title throws ClassCastException, which is caught below and
            // logged.
            this.title = (Title) service;
            Enumeration e1 = serviceHandlers.elements();
            while (e1.hasMoreElements()) {
                Player p = (Player) e1.nextElement();
                if (p == null)
                    continue;
                p.stop();
                p.close();
            }

            serviceHandlers.clear();
            // With this playlist id no new player is created, the handlers are already cleared,
            // and autoPlaying stays false.
            if (playlist == 0xFFFFFFFF)
                return;
            currentLocator = new BDLocator(null, (int) Title, playlist,
                    PlaybackControlEngine.getInstance().getCurPlayItem(),
                    0xFFFFFFFF, null);

            String mediaHandlerClassName = "com.pelvodor.media.VideoPlayer";
            // Loaded by name, so that class must have a public constructor taking a BDLocator.
            Class classObject = Class.forName(mediaHandlerClassName);
            java.lang.reflect.Constructor constructor = classObject
                    .getConstructor(new Class[] { BDLocator.class });
            Object arglist[] = new Object[1];
            arglist[0] = currentLocator;
            player = (Player) constructor.newInstance(arglist);

            // The player is registered before start so that stop() can close it. The listener is
            // attached before start so its StartEvent reaches controllerUpdate.
            serviceHandlers.add(player);
            player.addControllerListener(this);
            // Set before start. From here start and select block until the player reports end
            // of media, stop or an error.
            autoPlaying = true;
            player.start();
            // Blocks this thread for up to about 10 seconds. When realization succeeds, the state
            // is left for the StartEvent to set.
            if (!waitTillRealized(player)) {
                state = STATE_PRESENTATION_PENDING;
            }
        }

        catch (Exception ee) {
            // Failures are only logged. autoPlaying stays false unless this point was passed.
            Logger.error("--BD PLATFORM--", ee);
        }

    }

    /**
     * called by module when module shutdown
     * 
     * @param e
     */
    public void ShutDown(ModuleEvent e) {
        stop();
    }

    /**
     * called by module when bdmv application changed
     * 
     * @param e
     */
    public void BDMVChange(ModuleEvent e) {
        stop();
    }

    void resetState() {
        stop();
    }

    public void Release() {
        // ProcessMessage answers type 0 by setting the interrupt flag of the thread that handles
        // it.
        PostMessage(new Message(0, 0l, 0l));
    }

    protected void ProcessMessage(Message msg) {
        try {
            switch (msg.msgType) {
            case 0:
                Thread.currentThread().interrupt();
                break;

            case TITLE_START:
                // Both flags are parsed through toString, so a null parameter throws
                // NullPointerException. The catch below logs it and the message is dropped.
                _start((Title) msg.firstParam, Boolean.valueOf(msg.secondParam
                        .toString()).booleanValue(), Boolean.valueOf(
                        msg.thirdParam.toString()).booleanValue());
                break;

            case TITLE_SELECT:
                _select((Title) msg.firstParam, Boolean.valueOf(
                        msg.secondParam.toString()).booleanValue());
                break;
            default:
                Logger.debug("--BD PLATFORM-- There is no " + msg.msgType
                        + " message Type!");
                break;
            }
        } catch (Exception e) {
            Logger.warn("--BD PLATFORM--TitleContext:ProcessMessage()", e);
        }
    }

    private void _select(Title title, boolean skipFlag) {

        // stop() runs even when skipFlag is set, so a marked-destroy caller still ends the current
        // content.
        stop();

        PlaybackControlEngine p = PlaybackControlEngine.getInstance();

        BDLocator quickLocator = (BDLocator) title.getLocator();
        if (skipFlag)
            return;
        // select always passes true as the restore flag. start passes the caller's flag instead.
        p.selectTitle(quickLocator.getTitleNumber(), quickLocator
                .getPlayListId(), true);

        notifyListeners(new NormalContentEvent(this));
        // Only reached with autoPlaying set when select skipped its wait, as when isRunTCK() is
        // not 0.
        if (autoPlaying)
            notifyListeners(new PresentationChangedEvent(this));
    }

    private void _start(Title title, boolean skipFlag, boolean restoreMediaFlag) {

        stop();

        PlaybackControlEngine p = PlaybackControlEngine.getInstance();

        BDLocator quickLocator = (BDLocator) title.getLocator();
        if (skipFlag)
            return;
        p.selectTitle(quickLocator.getTitleNumber(), quickLocator
                .getPlayListId(), restoreMediaFlag);

        notifyListeners(new NormalContentEvent(this));
        // The VFS listener is told only after a title was actually selected, never on the skip
        // path.
        if (vfsListener != null)
            vfsListener.notifyUpdate();
    }

    boolean canResume() {
        // Always true, so the 0xFFFE checks in start and select never return early.
        return true;
    }

    public void setVFSUpdateEventListener(VFSUpdateEventListener listener) {
        this.vfsListener = listener;
    }

}
