/*
 * Base class holding the integer coding type, which each stream attribute subclass here passes up
 * through its constructor.
 */
package com.pelvodor.si;

public class StreamAttributes
{
    /**int, coding type */
    int codingType;
    
    protected StreamAttributes(int codingType)
    {
    	this.codingType = codingType; 
    }
    
    public int getCodingType()
    {
    	return codingType;
    }

}
