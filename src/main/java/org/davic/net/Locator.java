package org.davic.net;

/**
 * A locator given by its URL. Subclasses parse the URL; this class only keeps it.
 */
public class Locator implements javax.tv.locator.Locator {

	private String url;

	/**
	 * The url may be null; subclasses that build their form from fields then supply
	 * toExternalForm themselves.
	 */
	public Locator(String url) {
		this.url = url;
	}

	public String toExternalForm() {
		return url;
	}

	/** A plain URL locator stands for itself only. */
	public boolean hasMultipleTransformations() {
		return false;
	}

	public String toString() {
		return url;
	}
}
