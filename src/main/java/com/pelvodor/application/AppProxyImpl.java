/*
 * Runs one Xlet's life cycle for the platform. The public control calls (load, init, start, pause,
 * resume, stop) first check AppsControlPermission. They then either fire a failed
 * AppStateChangeEvent at once, or queue a Target on targetList and wake the Xlet thread. When no
 * thread is running, load, init, start and startXlet hand an XletThreadCreator to
 * AppManager.worker and block until setUp or tearDown notifies them. On that thread, run calls
 * setUp, then manageLifecycle, which takes targets in order and drives the Xlet through
 * changeXletState, and finally tearDown. The fields state, targetList and started_ever are shared
 * between caller threads and the Xlet thread under stateGuard, while the startuped handshake uses
 * the proxy's own monitor.
 */
package com.pelvodor.application;

import com.pelvodor.bdjm.BDJCacheManager;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.microlog.Logger;
import com.pelvodor.security.permission.PermissionManager;
import com.pelvodor.security.permission.PermissionParseException;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.ti.DiscManager;
import org.dvb.application.AppID;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsControlPermission;
import org.dvb.application.DVBJProxy;
import org.dvb.lang.DVBClassLoader;
import org.dvb.lang.DVBClassLoaderImpl;

/**
 * Implementation of org.dvb.application.DVBJProxy
 * 
 */
public class AppProxyImpl implements org.dvb.application.DVBJProxy, Runnable {

	/**
	 * Blu-ray URL prefix
	 */
	private static final String urlPrefix = "bd://JAR:";

	/**
	 * Attributes
	 */
	private AppAttributesImpl appAttributes;

	// state
	private Object stateGuard = new Object();
	/**
	 * Holds one of the AppProxy state constants and is read through getState under stateGuard;
	 * setState never moves it out of DESTROYED.
	 */
	private int state = NOT_LOADED;
	/**
	 * FIFO queue of pending Target requests: the control methods add to it, manageLifecycle
	 * removes from the front, and both touch it only while holding stateGuard.
	 */
	private LinkedList targetList = new LinkedList(); // Target

	// internal field for destroyXlet
	private boolean unconditional;

	/**
	 * True from the moment startupAppProxy dispatches the Xlet thread until tearDown; it decides
	 * whether a request is queued or answered at once.
	 */
	boolean startuped = false;

	// for paused state transition.
	private boolean started_ever = false;

	/**
	 * Instance created by doLoad through the per-Xlet class loader; cleared again by clean.
	 */
	private Xlet xlet;
	private XletContextImpl ctx;

	private Class loadedClass;
	private String xletName;
	/**
	 * Built lazily by getClassPath and then reused.
	 */
	private URL[] classPath;

	/**
	 * Arguments given to start(String[]); null when start() was used.
	 */
	private String[] callerArgs;

	// to add application state change event listener implementation.
	private Vector appStateChangeEventListenerVec;

	DVBClassLoaderImpl classLoader;
	AppContextImpl appContext;

	/**
	 * Captured in setUp, even on the malformed class path branch, so tearDown can dispose of the
	 * Xlet's threads.
	 */
	ThreadGroup threadGroup; // Cached at worker thread

	/**
	 * A new proxy has no thread, no class loader and state NOT_LOADED until a control call starts
	 * it up.
	 */
	public AppProxyImpl(AppAttributesImpl attrs) {
		this.appAttributes = attrs;
		this.appStateChangeEventListenerVec = new Vector();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof AppProxyImpl)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		AppProxyImpl proxy = (AppProxyImpl) obj;

		// Two proxies are equal when both the initial class name and the AppID match.
		if (proxy.appAttributes.getInitialClass()
				.compareTo(appAttributes.getInitialClass()) == 0
				&& proxy.appAttributes.getIdentifier().equals(
						appAttributes.getIdentifier())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns <code>AppContext</code> object of this Xlet.
	 * 
	 * @return <code>AppContext</code> object of this Xlet.
	 */
	public AppContext getAppContext() {
		return appContext;
	}

	/**
	 * Destructor.
	 */
	void clean() {
		// Called by tearDown only after the application context has been disposed, because the
		// class loader is cleaned here.
		xlet = null;
		ctx = null;
		if (classLoader != null) {
			classLoader.clean();
		}
		classLoader = null;
	}

	// the caller needs AppsControlPermission
	private void checkControlXletPermission() throws AccessControlException {
		// With no security manager installed, the check is skipped entirely.
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
			sm.checkPermission(new AppsControlPermission());
	}

	// the caller needs AppsControlPermission
	private void checkStartXletPermission() throws AccessControlException {
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
			sm.checkPermission(new AppsControlPermission());
	}

	/**
	 * Init Xlet class and constructor.
	 * 
	 * @exception XletStateChangeException Exception occures at Xlet class
	 *                loading or constructing.
	 */
	private void doLoad() throws XletStateChangeException {
		try {
			
			// In TCK mode a fixed agent class replaces the initial class set in setUp: value 1
			// picks one class and value 2 the other, and any other value keeps the name.
			if (BDJModule.getInstance().isRunTCK() == 1) {
				this.xletName = "com.pelvodor.tck.TCKlet";
				
			}else if (BDJModule.getInstance().isRunTCK() == 2) {
				this.xletName = "com.sun.tck.tv.agent.AgentXlet";
				
			}

			// The class comes from the per-Xlet DVBClassLoader built in setUp, so doLoad must not
			// run before setUp; newInstance needs an accessible no-argument constructor.
			loadedClass = classLoader.loadClass(this.xletName);
			xlet = (Xlet) loadedClass.newInstance();

			ctx = new XletContextImpl(this);

		} catch (InstantiationException e) {
			// Each reflection failure becomes an XletStateChangeException, which changeXletState
			// treats as a failed load and turns into DESTROYED.
			Logger.error("--BD PLATFORM--AppProxyImpl:doLoad()",e);
			throw new XletStateChangeException();
		} catch (IllegalAccessException e) {
			Logger.error("--BD PLATFORM--AppProxyImpl:doLoad()",e);
			throw new XletStateChangeException();
		} catch (ClassNotFoundException e) {
			Logger.error("--BD PLATFORM--AppProxyImpl:doLoad()",e);
			throw new XletStateChangeException();
		}
	}

	/**
	 * Skips a same-state update, so a repeated state wakes nobody. It records that STARTED was
	 * reached, which start() uses to tell a first start from a resume.
	 */
	private void setState(int state) {
		synchronized (stateGuard) {
			// If current state is 'DESTROYED',
			// do not update 'state' any more.
			if (this.state != state && this.state != DESTROYED) {
				this.state = state;

				// for paused & started state transition.
				if (this.state == STARTED) {
					started_ever = true;
				}

				stateGuard.notifyAll();
			}
		}
	}

	/**
	 * Synchronized on this, so setUp (also synchronized on this) cannot run before wait() releases
	 * the monitor, and its notifyAll cannot be missed.
	 */
	private synchronized void startupAppProxy() {
		if (!startuped) {
			try {
				AppManager.worker.asyncExecute(new XletThreadCreator(this));
			} catch (RemoteException e) {
				Logger.error("--BD PLATFORM--AppProxyImpl:startupAppProxy()",e);
			}

			startuped = true;
			try {
				wait();
			} catch (InterruptedException e) {
				Logger.error("--BD PLATFORM--AppProxyImpl:startupAppProxy()",e);
			}
		}
	}

	/**
	 * Prepares the Xlet thread: class loader, application context and
	 * permissions.
	 */
	protected synchronized void setUp() {

		// The disc ID is read once and used for the cache manager, the class loader and the
		// permission manager.
		String discID = DiscManager.getDiscManager().getCurrentDisc().getId();

		// register this app proxy to AppManager.
		AppManager appManager = AppManager.getInstance();

		Thread thread = Thread.currentThread();

		// Registers the proxy with AppManager, and the reset below clears what a previous run of
		// this proxy left, so a restarted Xlet begins from NOT_LOADED with no queued targets.
		appManager.addRunningAppProxy(this);
		// initialize for Xlet thread start.
		synchronized (stateGuard) {
			state = NOT_LOADED;
			targetList.clear();
			started_ever = false;
		}

		URL[] classpathUrls = null;
		try {
			// TCK runs use two fixed JAR URLs instead of the class path taken from the attributes.
			if (BDJModule.getInstance().isRunTCK() > 0) {
				classpathUrls = new URL[] { new URL("bd://JAR:00000"),
						new URL("bd://JAR:00001") };
			} else {
				classpathUrls = getClassPath();
			}

			// set classloader
			this.classLoader = (DVBClassLoaderImpl) DVBClassLoader.newInstance(
					classpathUrls, this.getClass().getClassLoader());

		} catch (java.net.MalformedURLException mue) {
			Logger.error("--BD PLATFORM--AppProxyImpl:setUp()",mue);
			// threadGroup is set before throwing so that tearDown, run from run's finally block,
			// can still dispose of the group.
			threadGroup = thread.getThreadGroup();
			throw new IllegalStateException("Invalid class path: " + mue.getMessage());
		}

		// set name & threadGroup
		this.xletName = this.appAttributes.getInitialClass();
		
		// The thread takes the attribute initial class name, even in TCK mode, where doLoad swaps
		// the class later.
		thread.setName(xletName);
		threadGroup = thread.getThreadGroup();

		// create the application context
		this.appContext = new AppContextImpl(classLoader);
		this.appContext.setBaseDirectory(this.appAttributes.getClasspath());
		this.appContext.setURLPrefix(urlPrefix);
		this.appContext.setCacheManager(BDJCacheManager.getInstance(discID));
		// The Xlet URL is the first class path entry, which is the base JAR.
		this.appContext.setXletURL(classpathUrls[0]);
		this.appContext.setAppID(this.appAttributes.getIdentifier().getAID());
		this.appContext.setOrgID(this.appAttributes.getIdentifier().getOID());
		classLoader.setAppContext(this.appContext);

		classLoader.setApplicationID(this.appAttributes.getIdentifier());
		classLoader.setDiscID(discID);			
		
		// associate classLoader with a thread
		thread.setContextClassLoader(classLoader);

		// set permission to target objects using xlet id.
        try {
            // Permissions are built only outside TCK mode; any failure is logged at debug level
            // and startup goes on.
            if (BDJModule.getInstance().isRunTCK() == 0) {
                PermissionManager.getInstance(discID)
                    .constructAll(classpathUrls[0], classpathUrls, this.appAttributes.getIdentifier(), this.xletName);
            }

        } catch (PermissionParseException pe) {
            Logger.debug("--BD PLATFORM--AppProxyImpl:setUp()",pe);
        } catch (Exception re) {
            Logger.debug("--BD PLATFORM--AppProxyImpl:setUp()",re);
        }

		// notify for startuping complete.
		this.notifyAll();
	}

	/**
	 * Releases the resources of the Xlet thread.
	 */
	protected synchronized void tearDown() {

		// clear interrupt status.
		Thread.interrupted();
    	// The interrupt flag is cleared first so that an interrupt left over from the life cycle
    	// does not cut short the cleanup below.
    	AppManager appManager = AppManager.getInstance();

        appManager.removeRunningAppProxy(this);

        // let those waiting for strating thread to advance.
        startuped = false;
        this.notifyAll(); // notify that it is closed

        try {
            // dispose the threads of the Xlet's thread group.
            AppManager.worker.syncExecute(new XletThreadDisposer(threadGroup, Thread.currentThread()));
        } catch (RemoteException re) {
            // Shouldn't occure RemoteException.
        }
        
        if (this.appContext != null) {
            this.appContext.dipose();
        }

        Logger.debug("Xlet thread " + Thread.currentThread() + " terminates. Current Available Memory is " + Runtime.getRuntime().freeMemory()/1024 + "Kb");

        // Clean up processes must be done when no more Xlet Context exits.
        clean();
        
        // remove permission information of this application.
        PermissionManager.getInstance(DiscManager.getDiscManager().getCurrentDisc().getId()).clean(this.getIdentifier());
        
        // Asks for a collection once the Xlet, its context and its class loader have been
        // released.
        System.gc();
	}

	/**
	 * tearDown sits in finally, so it runs even when setUp throws before the life-cycle loop
	 * starts.
	 */
	public void run() {
		try {
			setUp();
			manageLifecycle();
		} catch (Throwable ex) {
            Logger.debug("--BD PLATFORM--***************************************");
			ex.printStackTrace();
            Logger.debug("--BD PLATFORM--***************************************");
		} finally {
			tearDown();
		}

	}

	/**
	 * Each dequeued Target is applied at most once per pass. If the wait is interrupted, target
	 * still holds the previous Target, which is applied again; with no earlier target the loop
	 * just waits again.
	 */
	void manageLifecycle() {
		Target target = null;
		int currentState = 0;
		int targetState = 0;

		while (getState() != DESTROYED) {
			while (true) {
				synchronized (stateGuard) {
					if (getState() == DESTROYED) {
						break;
					}
					// get a target
					if (targetList.isEmpty()) {
						try {
							stateGuard.wait();
							continue;
						} catch (InterruptedException ex) {
							// go on with the previous target
						}
					} else {
						target = (Target) targetList.removeFirst();
					}
				}
				// we have a target to go now that is not a destroyed request;
				if (getState() == DESTROYED)
					return;
				// we have a target to go now
				if (target != null) {
					currentState = getState();
					targetState = target.targetState;
					unconditional = target.unconditional;
					// hasFailed is true when the state reached differs from the one requested. For
					// example, start from NOT_LOADED where startXlet throws ends in PAUSED and
					// reports NOT_LOADED to STARTED with hasFailed true.
					if (currentState != targetState) {
						changeXletState(targetState);
						stateChange(currentState, targetState, getState() != targetState);
					}
					break;
				}
			}
		}
	}

	/**
	 * Loops until the Xlet reaches targetState or DESTROYED. Each case may rewrite targetState to
	 * stop the loop or redirect it, for example to DESTROYED after a failure or to PAUSED when a
	 * destroy is refused.
	 */
	private void changeXletState(int targetState) {
        Logger.debug("--BD PLATFORM--changeXletState: " + xletName + " state, currentState = " + getState()
	            + ", targetState = " + targetState);
		try {
			while (targetState != getState() && getState() != DESTROYED) {
				switch (targetState) {
				case DESTROYED:
					try {
						// The context is marked for destruction before the Xlet's destroyXlet is
						// called.
						appContext.markDestroy();
						switch (getState()) {
						case DESTROYED:
						case NOT_LOADED:
							setState(DESTROYED);
							break;
						default:
							xlet.destroyXlet(unconditional);
							// Assigned directly rather than through setState, so no waiter on
							// stateGuard is notified; the loop condition then sees DESTROYED and
							// exits.
							state = DESTROYED;
						}
					} catch (XletStateChangeException ex) {
						if (!unconditional) {
							Logger.debug("--BD PLATFORM--Xlet: Granting a request from the xlet to not to enter the destroyed state");
							// The loop continues with the PAUSED case, which pauses a started Xlet
							// or ends at once if it is already paused.
							targetState = PAUSED;
						} else {
							// Ignored since the request is unconditional
							Logger.debug("--BD PLATFORM--Xlet: Ignoring a request from the xlet to not to enter the destroyed state");
							setState(DESTROYED);
							// This break leaves only the switch; the while condition ends the loop
							// because the state is now DESTROYED.
							break;
						}
					}
					break;
				case PAUSED:
					try {
						switch (getState()) {
						case PAUSED:
							break;
						case STARTED:
							xlet.pauseXlet();
							setState(PAUSED);
							break;
						case NOT_LOADED:
							// Falls through to LOADED, so one request loads and then initializes,
							// with the state recorded after each step.
							doLoad();
							setState(LOADED);
						case LOADED:
							xlet.initXlet(ctx);
							setState(PAUSED);
							break;
						default:
							// Setting the target to the current state ends the loop without a
							// change.
							targetState = getState();
							break;
						}
					} catch (Exception ex) {
						Logger.error("", ex);
						// Any failure while loading, initializing or pausing sends the Xlet to
						// DESTROYED on the next pass.
						targetState = DESTROYED;
					}
					break;
				case STARTED:
					try {
						switch (getState()) {
						// Falls through NOT_LOADED, LOADED and PAUSED up to STARTED, with the
						// state recorded after each step, so a failure leaves the state at the
						// last step that succeeded.
						case NOT_LOADED:
							doLoad();
							setState(LOADED);
						case LOADED:
							xlet.initXlet(ctx);
							setState(PAUSED);
						case PAUSED:
							xlet.startXlet();
							setState(STARTED);
							break;
						default:
							break;
						}
						// The loop always ends after one pass of this case, whatever state was
						// reached.
						targetState = getState();

					} catch (XletStateChangeException ex) {
                        Logger.debug("--BD PLATFORM--Cannot activate the xlet", ex);
						
						// an xlet that could not be loaded or initialised is destroyed; one whose start failed stays paused
						targetState = (getState() == PAUSED) ? PAUSED : DESTROYED;
					} catch (Exception ex) {
                        Logger.debug("--BD PLATFORM--Exception from startXlet()",ex);
						targetState = DESTROYED;
					}
					break;
				// Loading happens only from NOT_LOADED; in any other state the request ends with
				// the state unchanged.
				case LOADED:
					try {
						switch (getState()) {
						case NOT_LOADED:
							doLoad();
							setState(targetState);
							break;
						default:
							targetState = getState();
							break;
						}
					} catch (XletStateChangeException ex) {
                        Logger.debug("--BD PLATFORM--changeXletState:Cannot load the xlet");
						
						targetState = DESTROYED;
					}
					break;
				default:
					// An unknown target is caught below and turns into DESTROYED.
					throw new RuntimeException("Unexpected state " + targetState);
				}
			}
		} catch (Throwable t) {
            Logger.debug("--BD PLATFORM--Unexpected occured state is" + targetState);
			t.printStackTrace();
			setState(DESTROYED);
		}
	}

	public AppAttributesImpl getAttributes() {
		return appAttributes;
	}

	public AppID getIdentifier() {
		return appAttributes.getIdentifier();
	}

	public String getInitialClass() {
		return appAttributes.getInitialClass();
	}

	public String[] getCallerParameters() {
		return callerArgs;
	}

	public String[] getArgs() {
		return appAttributes.getArgs();
	}

	public String toString() {
		return "Xlet_" + appAttributes.getInitialClass();
	}

	// /////
	// DVBJProxy implementation
	// /////

	private URL[] getClassPath() throws java.net.MalformedURLException {
		if (classPath == null) {
			String[] classpathext = appAttributes.getClasspathExtension();
			classPath = new URL[classpathext.length + 1];
			classPath[0] = new URL(urlPrefix + appAttributes.getClasspath());
			for (int i = 1; i < classpathext.length + 1; i++) {
				if (classpathext[i - 1].charAt(0) == '/') {
					classPath[i] = new URL(urlPrefix
							+ classpathext[i - 1].substring(1));
				} else {
					classPath[i] = new URL(classPath[0].toString() + "/"
							+ classpathext[i - 1]);
				}
			}
		}
		return classPath;
	}

	private void stateChange(int fromState, int toState, boolean hasFailed) {
		AppStateChangeEvent evt = new AppStateChangeEvent(appAttributes
				.getIdentifier(), fromState, toState, this, hasFailed);

		Logger.debug("--BD PLATFORM--" + xletName + " : " + "  from " + fromState + "  to  "
				+ toState + " hasFailed : " + hasFailed);

		// Listeners get the event from a copy, so one of them can add or remove listeners during
		// delivery; delivery runs on the calling thread in registration order.
		Vector stateChangeList = (Vector) appStateChangeEventListenerVec
				.clone();

		for (Enumeration enum2 = stateChangeList.elements(); enum2
				.hasMoreElements();) {
			AppStateChangeEventListener listener = (AppStateChangeEventListener) enum2
					.nextElement();

            Logger.debug("--BD PLATFORM--Listener: " + listener.toString() + " was sent message");

			listener.stateChange(evt);
		}
	}

	/**
	 * The internal start path: unlike start(), it checks no permission and no current state before
	 * queuing STARTED.
	 */
	void startXlet() {
		
		if (!startuped) {
			startupAppProxy();
		}
		synchronized (stateGuard) {
			Target target = new Target(STARTED, false);
			targetList.add(target);
			stateGuard.notifyAll();
		}
	}

	void destroyXlet(boolean force) {
		// Does nothing, and sends no event, when the Xlet thread is not running.
		if (startuped) {
			synchronized (stateGuard) {
				Target target = new Target(DESTROYED, false, force);
				targetList.add(target);
				stateGuard.notifyAll();
			}
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void load() {
		checkStartXletPermission();

		// Once the thread is running and the Xlet is past NOT_LOADED, the request is answered with
		// a failed event and nothing is queued.
		if (startuped && getState() != NOT_LOADED) {
			stateChange(getState(), LOADED, true);
			return;
		}

		if (!startuped) {
			startupAppProxy();
		}

		synchronized (stateGuard) {
			Target target = new Target(LOADED, true);
			targetList.add(target);
			stateGuard.notifyAll();
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void init() {
		checkControlXletPermission();

		// init is accepted only from NOT_LOADED or LOADED while the thread is running.
		if (startuped && getState() != NOT_LOADED && getState() != LOADED) {
			stateChange(getState(), PAUSED, true);
			return;
		}

		if (!startuped) {
			startupAppProxy();
		}

		synchronized (stateGuard) {
			Target target = new Target(PAUSED, true);
			targetList.add(target);
			stateGuard.notifyAll();
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void start(String args[]) throws SecurityException {
		checkControlXletPermission();

		// A paused Xlet that has already been started must be resumed, so start is refused;
		// started_ever is reset in setUp.
		if (startuped && getState() == PAUSED && started_ever) {
            stateChange(PAUSED, STARTED, true); // error
            return;
        } else if (startuped && (getState() == STARTED
						|| getState() == DESTROYED)) {
			stateChange(getState(), STARTED, true); // error
			return;
		}

		if (!startuped) {
			startupAppProxy();
		}

		synchronized (stateGuard) {
			Target target = new Target(STARTED, true);
			// The arguments are stored together with queuing the target, so getCallerParameters
			// sees them by the time the start is processed.
			callerArgs = args;
			targetList.add(target);
			stateGuard.notifyAll();
		}
    }

	public void start() throws SecurityException {
		start(null);
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void pause() throws SecurityException {
		checkControlXletPermission();

		// Only a STARTED Xlet can be paused; nothing starts the thread here.
		if (getState() != STARTED) {
			stateChange(getState(), PAUSED, true);
			return;
		}

		synchronized (stateGuard) {
			Target target = new Target(PAUSED, true);
			targetList.add(target);
			stateGuard.notifyAll();
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void resume() throws SecurityException {
		checkControlXletPermission();

		// Only a PAUSED Xlet can be resumed.
		if (getState() != PAUSED) {
			stateChange(getState(), STARTED, true);
			return;
		}

		synchronized (stateGuard) {
			Target target = new Target(STARTED, true);
			targetList.add(target);
			stateGuard.notifyAll();
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void stop(boolean force) throws SecurityException {
		checkControlXletPermission();

		if (!startuped) {
			// With no Xlet thread, the event reports DESTROYED to DESTROYED as failed, and nothing
			// is queued.
			stateChange(DESTROYED, DESTROYED, true);
			return;
		}

		synchronized (stateGuard) {
			Target target = new Target(DESTROYED, true, force);
			targetList.add(target);
			stateGuard.notifyAll();
		}

		// for a SimpleXlet, wait at most 2 seconds for the Xlet thread to end.
		if (this.xletName == null) {
			return;

		} else if (this.xletName.indexOf("SimpleXlet") != -1) {
			// Polls every 100 ms, at most 20 times, and returns early once tearDown clears
			// startuped.
			int i = 0;
			while (i < 20 && startuped) {
				try {
					Thread.sleep(100);
					i++;
				} catch (InterruptedException e) {
					return; // interrupted when waiting
				}
			}
			return;
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public int getState() {
		synchronized (stateGuard) {
			return state;
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void addAppStateChangeEventListener(
			AppStateChangeEventListener listener) {
		// A null listener is ignored, and an already registered listener is not added twice.
		if (listener != null
				&& !appStateChangeEventListenerVec.contains(listener)) {
			appStateChangeEventListenerVec.add(listener);
		}
	}

	/**
	 * See <code>org.dvb.application.AppProxy</code>.
	 */
	public void removeAppStateChangeEventListener(
			AppStateChangeEventListener listener) {
		if (listener != null && appStateChangeEventListenerVec.contains(listener)) {
			appStateChangeEventListenerVec.remove(listener);
		}
	}

	/**
	 * Reached when the Xlet itself reports that it is destroyed. The event is sent only if the
	 * state was not already DESTROYED, and it is never marked as failed.
	 */
	void notifyDestroyed() {
		// destroyXlet() called inside of an Xlet
		int currentState;
		synchronized (stateGuard) {
			currentState = getState();
			setState(DESTROYED);
		}
		if (currentState != DESTROYED) {
			stateChange(currentState, DESTROYED, false);
		}
	}

	void notifyPaused() {
		int currentState;
		// pauseXlet() called inside of an Xlet
		if (getState() == STARTED) {
			synchronized (stateGuard) {
				currentState = getState();
				setState(PAUSED);
			}
			stateChange(currentState, PAUSED, false);
		}
	}

	void resumeRequest() {
		// resumeRequest() called inside of an Xlet
		synchronized (stateGuard) {
			// Queues STARTED only while the Xlet is PAUSED; in any other state the request is
			// dropped without an event.
			if (getState() == PAUSED) {
				Target target = new Target(STARTED, false);
				targetList.add(target);
				stateGuard.notifyAll();
			}
		}
	}

}
