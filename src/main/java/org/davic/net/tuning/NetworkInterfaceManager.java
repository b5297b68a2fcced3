package org.davic.net.tuning;

/**
 * Lists the network interfaces of the platform: the disc drive is the only one.
 */
public class NetworkInterfaceManager {

	private static NetworkInterfaceManager instance;

	private final NetworkInterface[] interfaces = { new NetworkInterface() };

	private NetworkInterfaceManager() {
	}

	public static synchronized NetworkInterfaceManager getInstance() {
		if (instance == null)
			instance = new NetworkInterfaceManager();
		return instance;
	}

	public NetworkInterface[] getNetworkInterfaces() {
		return interfaces.clone();
	}
}
