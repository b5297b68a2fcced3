package org.bluray.bdplus;

/**
 * Receives the status the BD+ system sends to the disc's applications.
 */
public interface StatusListener {

    public void receive(int status);
}
