package com.pelvodor.si;

/**
 * Only the coding type is set; character code and language code stay at their defaults.
 */
public class StreamTextSTAttr extends StreamAttributes
{

    /**int, text subtitle character code*/
    private int character_code;

    /**String, textST language code.*/
    private String textST_language_code;

    protected StreamTextSTAttr(int codingType ) 
    {
    	super(codingType);
    }
}
