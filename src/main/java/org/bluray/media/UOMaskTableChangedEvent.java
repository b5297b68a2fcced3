package org.bluray.media;

import java.util.EventObject;

/**
 * The user operation mask table has changed; read it again through getMaskedUOTable().
 */
public class UOMaskTableChangedEvent extends EventObject {

    public UOMaskTableChangedEvent(UOMaskTableControl source) {
        super(source);
    }
}
