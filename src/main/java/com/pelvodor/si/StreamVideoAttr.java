/*
 * Attributes of a video stream, holding coding type and frame rate; the two reserved fields start
 * at zero and have no accessors.
 */
package com.pelvodor.si;

public class StreamVideoAttr extends StreamAttributes
{
	
	/**int, reserved_for_future_use, value 0*/
	private int reserved_for_future_use = 0;
	
	/**int, reserved_for_future_use1, value 0*/
	private int reserved_for_future_use1 = 0;
	
    /**int, frame rate*/
    private int frame_rate;

    protected StreamVideoAttr(int codingType, int frame_rate ) 
    {
    	super(codingType);
    	this.frame_rate = frame_rate;
    }

	public int getFrame_rate() {
		return frame_rate;
	}
}
