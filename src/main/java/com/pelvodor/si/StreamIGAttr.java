package com.pelvodor.si;

/**
 * Only the coding type is set; the language code stays null and has no getter.
 */
public class StreamIGAttr  extends StreamAttributes
{

    /**int, reserved_for_future_use2*/
    private int reserved_for_future_use2;

    /**String, IG language code.*/
    private String IG_language_code;

    protected StreamIGAttr(int codingType ) 
    {
    	super(codingType);
    }
}
