/*
 * An MMI object holding one string; no setter exists here, so text starts as null.
 */
package org.davic.net.ca;

public class Text extends MMIObject
{
	String text;
	
    public String getText()
	{
		return text;
	}
	
}
