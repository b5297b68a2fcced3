package org.bluray.ti;

/**
 * The disc has been ejected.
 */
public class DiscEjectedEvent extends DiscStatusEvent {

    public DiscEjectedEvent(Object source) {
        super(source);
    }
}
