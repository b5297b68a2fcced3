package org.havi.ui;

import com.pelvodor.util.LinkedList;

import org.havi.ui.event.HScreenLocationModifiedListener;

/**
 * Video component holding listeners for on-screen location changes; no video device is attached by
 * this class.
 */
public class HVideoComponent extends HComponent {

    LinkedList listeners;


    protected HVideoComponent() {
        listeners = new LinkedList();
    }

    /**
     * Gets the HVideoDevice that this HVideoComponent is attached to.
     *
     * @return the HVideoDevice that this HVideoComponent is attached to.
     */
    public HVideoDevice getVideoDevice(){
        // Always null here.
        return null;
    }

    /**
     * Registers a parties interest in receiving events from this video component.
     *
     * @param l
     *            an HScreenLocationModifiedListener that is informed each time this video components
     *            location on the screen changes.
     */
    public void addOnScreenLocationModifiedListener(HScreenLocationModifiedListener l){
        listeners.add(l);
    }

    /**
     * Remove the registration of a parties interest in receiving events from this video component.
     *
     * @param l
     *            the HScreenLocationModifiedListener to remove, that is no longer interested in receiving
     *            events.
     */
    public void removeOnScreenLocationModifiedListener(HScreenLocationModifiedListener l){
        listeners.remove(l);
    }

}//HVideoComponent
