/*
 * An MMI object holding a title, a subtitle, a bottom line and a list of strings. The three texts
 * default to empty strings, not null.
 */
package org.davic.net.ca;

public class List extends MMIObject
{
	String[] list;
	String title="",
		subtitle="",
		bottom="" ;

    public String getTitleText()
	{
		return title;
	}

    public String getSubTitleText()
	{
		return subtitle;
	}

    public String getBottomText()
	{
		return bottom;
	}

    public String[] getList()
	{
		// A null list is replaced by an empty array, which is kept, so callers never receive null.
		if (list == null)
		    list = new String[0];
		return list;
	}
}
