/*
 * Stream entry variant that pairs a sub path id with a PID in the main clip, not in a sub clip;
 * both values are set by the constructor and then only read.
 */
package com.pelvodor.si;

public class StreamEntrySubPath7 extends StreamEntry
{
	
	/**int*/
	private int ref_to_SubPath_id;
	
	/**int*/
	private int ref_to_stream_PID_of_mainClip;

	/**String*/
	private String reserved_for_future_use1;
	
    protected StreamEntrySubPath7(int type, int ref_to_SubPath_id,
			int ref_to_stream_PID_of_mainClip) {
    	super(type);
    	this.ref_to_SubPath_id = ref_to_SubPath_id; 
    	this.ref_to_stream_PID_of_mainClip = ref_to_stream_PID_of_mainClip;
    }

    public int getRef_to_stream_PID_of_mainClip() {
		return ref_to_stream_PID_of_mainClip;
	}

	public int getRef_to_SubPath_id() {
		return ref_to_SubPath_id;
	}
}
