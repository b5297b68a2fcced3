/*
 * Stream entry for a stream found in the main clip, adding that stream's PID reference to the base
 * entry type; it has no setters.
 */
package com.pelvodor.si;

public class StreamEntryMain extends StreamEntry
{
	
	/**int*/
	private int ref_to_stream_PID_of_mainClip;
	
	/**String*/
	private String reserved_for_future_use0;

    protected StreamEntryMain(int type, int ref_to_stream_PID_of_mainClip) {
    	super(type);
    	this.ref_to_stream_PID_of_mainClip = ref_to_stream_PID_of_mainClip;
    }

	public int getRef_to_stream_PID_of_mainClip() {
		return ref_to_stream_PID_of_mainClip;
	}
}
