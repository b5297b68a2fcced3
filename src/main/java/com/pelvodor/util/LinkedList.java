package com.pelvodor.util;

/**
 * The platform's list: java.util.LinkedList with an insert by index and an array of the elements.
 */
public class LinkedList extends java.util.LinkedList {
	public void addTo(int index, Object o)
	{
		add(index, o);
	}

	public Object[] getElements()
	{
		return toArray();
	}
}
