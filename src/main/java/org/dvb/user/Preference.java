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
}
