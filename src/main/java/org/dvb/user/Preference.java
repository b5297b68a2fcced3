package org.dvb.user;

import java.util.Vector;

/**
 * A named user preference holding an ordered list of values, the most favoured first.
 */
public abstract class Preference {

	String name;
	Vector values = new Vector();

	Preference(String name) {
		this.name = name;
	}

	/**
	 * Puts the value at the position, or last when the position is past the end. A value already
	 * held is moved there.
	 */
	public void add(int position, String value) {
		values.remove(value);
		values.insertElementAt(value, Math.min(position, values.size()));
	}

	public String getName() {
		return name;
	}

	/** The values, the most favoured first; empty when there is none. */
	public String[] getFavourites() {
		return (String[]) values.toArray(new String[values.size()]);
	}

	/** The most favoured value, or null when there is none. */
	public String getMostFavourite() {
		return values.isEmpty() ? null : (String) values.firstElement();
	}
}
