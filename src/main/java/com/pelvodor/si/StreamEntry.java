package com.pelvodor.si;

/**
 * Base of stream entries; subclasses add the clip and sub path references.
 */
public class StreamEntry
{

    /**int, stream entry coding type*/
    int type;

    protected StreamEntry(int type) {
    	this.type = type;
    }
    
    public int getType() {
    	return type;
    }
}
