/*
 * An Enumeration of SI results that also reports how many objects remain.
 */
package org.dvb.si;

import java.util.Enumeration;

public interface SIIterator extends Enumeration
{
	public int numberOfRemainingObjects();
}
