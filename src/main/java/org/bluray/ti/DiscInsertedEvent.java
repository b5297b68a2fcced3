package org.bluray.ti;

/**
 * A disc has been inserted.
 */
public class DiscInsertedEvent extends DiscStatusEvent {

    public DiscInsertedEvent(Object source) {
        super(source);
    }
}
