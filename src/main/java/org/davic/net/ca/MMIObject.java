/*
 * Base of Text and List, and through them of Enquiry and Menu; close does nothing in this class.
 */
package org.davic.net.ca;

public class MMIObject
{
    public void close()
	{
	}
	
}
