package org.davic.net.tuning;

/**
 * A source of transport streams. On this platform the only one is the disc drive.
 */
public class NetworkInterface {

	NetworkInterface() {
	}
}
