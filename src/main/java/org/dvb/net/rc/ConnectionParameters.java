package org.dvb.net.rc;

/**
 * The target of a connection: the number to call, with user name and password.
 */
public class ConnectionParameters {

	private String target;
	private String username;
	private String password;

	public ConnectionParameters(String target, String username, String password) {
		this.target = target;
		this.username = username;
		this.password = password;
	}

	public String getTarget() {
		return target;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
