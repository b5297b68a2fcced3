/*
 * Models a connection-style return-channel interface that one ResourceClient holds at a time. A
 * client must call reserve before connect, or connect throws. disconnect clears the holder, so a
 * later connect needs a new reserve. release disconnects and tells RCInterfaceManager's listeners.
 * A connection target guarded by RCPermission checks, the connect start time and a list of
 * ConnectionListeners make up the shared state.
 */
package org.dvb.net.rc;

import java.io.IOException;
import java.util.LinkedList;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

public class ConnectionRCInterface extends RCInterface implements
		ResourceProxy {
	private boolean connected;
	private LinkedList listeners;
	private ConnectionParameters currentTarget;
	private ResourceClient resourceClient;
	private long starttime;
	private int instanceCounter = -1;

	/**
	 * setTargetToDefault may throw when a security manager refuses "target:default". That
	 * exception is swallowed here, and currentTarget then stays null.
	 */
	protected ConnectionRCInterface() {
		this.connected = false;
		this.listeners = new LinkedList();
		try {
			setTargetToDefault();
		} catch (Exception e) {
		}
	}

	protected int getInstanceCounter() {
		return this.instanceCounter;
	}

	public boolean isConnected() {
		return this.connected;
	}

	public float getSetupTimeEstimate() {
		return 1.0F;
	}

	/**
	 * With no holder, the caller takes the interface and a reserved event goes to the manager's
	 * listeners. Otherwise the current holder is asked via requestRelease, is released and
	 * notified, and the caller takes over without a reserved event. A refusal, or any exception
	 * from the holder, ends in PermissionDeniedException. The same client reserving twice is asked
	 * to release to itself.
	 */
	public void reserve(ResourceClient client,
			Object requestData) throws PermissionDeniedException,
			SecurityException {

		if (this.resourceClient == null) {
			this.resourceClient = client;
			RCInterfaceManager.getInstance().notifyListeners(
					new RCInterfaceReservedEvent(this));
		} else {
			try {
				if (this.resourceClient.requestRelease(this, null)) {
					this.resourceClient.release(this);
					this.resourceClient.notifyRelease(this);

					this.resourceClient = client;
					return;
				}
			} catch (Exception e) {
			}

			throw new PermissionDeniedException(
					"Current client will not release this interface");
		}
	}

	/**
	 * Errors from disconnect are ignored so the holder is always cleared. The released event is
	 * sent only if a holder existed.
	 */
	public void release() {
		if (this.resourceClient != null) {
			try {
				disconnect();
			} catch (Exception e) {
			}
			this.resourceClient = null;
			RCInterfaceManager.getInstance().notifyListeners(
					new RCInterfaceReleasedEvent(this));
		}
	}

	/**
	 * Nothing is opened here. The method records the start time for getConnectedTime and sets the
	 * connected flag.
	 */
	public void connect() throws IOException,
			PermissionDeniedException {
		if (this.resourceClient == null) {
			throw new PermissionDeniedException();
		}
		this.starttime = System.currentTimeMillis();
		this.connected = true;
	}

	/**
	 * A ConnectionTerminatedEvent goes out only if the interface was connected. The holder is
	 * cleared even when it was not.
	 */
	public void disconnect() throws PermissionDeniedException {
		if (this.connected) {
			this.connected = false;
			notifyListeners(new ConnectionTerminatedEvent(this));
		}
		this.resourceClient = null;
	}

	public ConnectionParameters getCurrentTarget()
			throws IncompleteTargetException, SecurityException {
		SecurityManager securityManager = System.getSecurityManager();

		if (securityManager != null) {
			securityManager.checkPermission(new RCPermission(
					"getCurrentTarget"));
		}

		return this.currentTarget;
	}

	public void setTarget(ConnectionParameters target)
			throws IncompleteTargetException, PermissionDeniedException,
			SecurityException {
		// All three of host, username and password must be non-null, or IncompleteTargetException
		// is thrown and the current target is kept.
		if ((target.getTarget() != null)
				&& (target.getUsername() != null)
				&& (target.getPassword() != null)) {
			SecurityManager securityManager = System
					.getSecurityManager();

			if (securityManager != null) {
				try {
					// The permission name is "target:" followed by the host. Any failure of the
					// check is turned into PermissionDeniedException.
					securityManager.checkPermission(new RCPermission(
							"target:" + target.getTarget()));
				}

				catch (Exception e) {
					throw new PermissionDeniedException();
				}
			}
			this.currentTarget = target;

			return;
		}
		throw new IncompleteTargetException("Incomplete Target");
	}

	public void setTargetToDefault() throws PermissionDeniedException,
			SecurityException {
		SecurityManager securityManager = System.getSecurityManager();

		if (securityManager != null) {
			try {
				securityManager.checkPermission(new RCPermission(
						"target:default"));
			} catch (Exception e) {
				throw new PermissionDeniedException();
			}
		}
		this.currentTarget = new ConnectionParameters("default",
				"defaultusername", "defaultuserpassword");
	}

	public int getConnectedTime() {
		if (this.connected) {
			// Whole seconds since connect, truncated. For example, 2500 ms gives 2. When not
			// connected the result is -1.
			return (int) ((System.currentTimeMillis() - this.starttime) / 1000);
		}

		return -1;
	}

	public ResourceClient getClient() {
		return this.resourceClient;
	}

	/**
	 * The contains check keeps a listener from being added twice, so each listener gets each event
	 * once.
	 */
	public void addConnectionListener(ConnectionListener listener) {
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public void removeConnectionListener(
			ConnectionListener listener) {
		this.listeners.remove(listener);
	}

	private void notifyListeners(ConnectionRCEvent event) {
		for (int i = 0; i < this.listeners.size(); ++i)
			((ConnectionListener) this.listeners.get(i))
					.connectionChanged(event);
	}

	public void setDataRate(int dataRate) {
	}
}
