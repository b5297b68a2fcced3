package org.bluray.ti;

import com.pelvodor.microlog.Logger;
import com.pelvodor.si.DiscManagerImpl;

import java.util.Vector;

/**
 * The DiscManager is the manager for the disc box. It is used by an
 * application to obtain a {@link Disc} object that represents the
 * currently inserted disc.
 */

public class DiscManager {
    private static final String defaultDiscManager = "com.pelvodor.si.DiscManagerImpl";

    protected static DiscManager instance;

    // The list of DiscStatusListeners, only a few typically, so a Vector
    // will do.
    protected Vector listeners = new Vector();

    protected DiscManager() {
    }

    /**
     * Returns the DiscManager for the unit.  If an underlying {@link Disc}
     * implementation is not available then <code>null</code> is returned.
     */
    public static synchronized DiscManager getDiscManager() {
        // The implementation is loaded by name on the first call. If loading fails or the object
        // is not a DiscManager, instance stays null, and the next call tries again.
        if (instance == null) { // first time
            try {
                Object dm = Class.forName(defaultDiscManager).newInstance();

                if (dm instanceof DiscManager)
                    instance = (DiscManagerImpl) dm;
            } catch (Exception ie) {
                // A load failure is only printed; the caller receives null.
                ie.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Adds a <code>DiscStatusListener</code> to receive DiscStatus
     * events. If the listener is already on the list it is not added
     * again.
     * 
     * @param listener
     *            The object to receive the disc status event
     */
    public void addDiscStatusEventListener(DiscStatusListener listener) {
        // The contains check keeps each listener on the list at most once, so it receives each
        // event once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Return the <code>Disc</code> object of the disc currently inserted
     * in the player or <code>null</code> if no disc is present 
     */
    public Disc getCurrentDisc() {
        // Delegates to the shared instance; when getDiscManager returns null, this throws
        // NullPointerException.
        return getDiscManager().getCurrentDisc();
    }

    /**
     * Removes DiscStatus event listener. If the listener is already on the
     * list it is removed from the list.
     * 
     * @param listener -
     *            The object to remove from the listener queue.
     */
    public void removeDiscStatusEventListener(DiscStatusListener listener) {
        // A null listener is ignored.
        if (listener == null)
            return;

        if (listeners.contains(listener))
            listeners.remove(listener);
    }
    
    /**
     * Sends a disc status event to all registered listeners.
     */
        protected void fireDiscStatusEvent(DiscStatusEvent event) {
        // copy the vector so listeners may change the list during dispatch
        Vector tmpListeners = (Vector) listeners.clone();
        Logger.info("--BD PLATFORM--Send Disc Event to Content: "
                + event.toString());

        // Iterates the copy, so a listener removed during dispatch still gets this event, and one
        // added during dispatch first gets the next event. An exception thrown by a listener ends
        // delivery to the listeners after it.
        for (int i = 0; i < tmpListeners.size(); i++) {
            DiscStatusListener l = (DiscStatusListener) tmpListeners.elementAt(i);
            l.receiveDiscStatusEvent(event);
        }
    }

    /**
     * Signals to the platform that the application expects another disc for
     * processing. When this method is invoked, the {@link Disc} could be
     * currently in the drive, but will likely be removed and replaced with the
     * new disc. <p>
     * Invoking this method signals the platform to wait until all the discIds
     * provided in the parameter have been processed before signalling that the
     * additional content is available. <p>
     * This method does not imply that the disc that has just been ejected will
     * not be reinserted at a later time.
     * 
     * @param discIds
     *            The array of discIds of the discs that are required to be
     *            processed before this one.
     */
    public void expectNextDisc(String[] discIds) {
        // Delegates to the shared instance, so the same null rule as getCurrentDisc applies.
        getDiscManager().expectNextDisc(discIds);
    }
}
