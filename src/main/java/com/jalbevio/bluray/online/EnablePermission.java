package com.jalbevio.bluray.online;

/**
 * This class defines issues when player makes an enablePermission call
 *
 */
public class EnablePermission {
	/**
	 * Constructs an EnablePermission object having a fieldType field of type ident
	 * 
	 * @param ident The fieldType field
	 */
	public EnablePermission(int ident) {
	}

	/**
	 * Returns the nonce
	 * @return the nonce bytes
	 */
	public byte[] getNonce() {
		// Always returns a new zero-length array, never null, so callers can read its length
		// safely.
		return new byte[0];
	}

	/**
	 * Sets the permission signature
	 * @param signature A signature on the values bindingNonce, PSMN and speed_class_value
	 */
	public boolean setPermission(byte[] signature)throws NullPointerException {
		// Never grants permission: the signature is not examined and false is always returned.
		return false;
	}

	/**
	 * Checks whether permission has been granted
	 * @return true if permission is granted
	 */
	public boolean checkPermission() {
		// Always false, whatever setPermission was given.
		return false;
	}
}
