/*
 * Presentation graphics attributes: coding type plus language code. STNTable reads the code by
 * casting the entries under its PG index to this type.
 */
package com.pelvodor.si;

public class StreamPGAttr extends StreamAttributes
{

    /**int, reserved_for_future_use2*/
    private int reserved_for_future_use2 = 0;

    /**String, PG language code.*/
    private String PG_language_code;

    public StreamPGAttr(int codingType, String language ) 
    {
    	super(codingType);
    	PG_language_code = language;
    }

	public String getPG_language_code() {
		return PG_language_code;
	}
}
