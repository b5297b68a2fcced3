package org.bluray.media;

import java.util.EventObject;

/**
 * A user operation was refused because it is masked.
 */
public class UOMaskedEvent extends EventObject {

    private int position;

    public UOMaskedEvent(UOMaskTableControl source, int position) {
        super(source);
        this.position = position;
    }

    /** Index of the masked operation in the table (the *_MASK_INDEX constants). */
    public int getUOMaskPosition() {
        return position;
    }
}
