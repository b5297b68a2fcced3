package org.bluray.ti;

/**
 * The disc in the player.
 */
public interface Disc {

    public String getId();
}
