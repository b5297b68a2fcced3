package org.bluray.media;

import java.util.EventObject;

/**
 * A user operation was refused because it is masked.
 */
public class UOMaskedEvent extends EventObject {

    public UOMaskedEvent(UOMaskTableControl source, int position) {
        super(source);
    }
}
