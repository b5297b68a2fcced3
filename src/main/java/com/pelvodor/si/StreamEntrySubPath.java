/*
 * Stream entry that reaches a stream through a sub path. It records the sub path id, the sub clip
 * entry id and the stream's PID within that sub clip, all set once and then read only through
 * getters.
 */
package com.pelvodor.si;

public class StreamEntrySubPath extends StreamEntry
{
	/**int*/
	private int ref_to_subClip_entry_id;
	
	/**int*/
	private int ref_to_SubPath_id;
	
	/**int*/
	private int ref_to_stream_PID_of_subClip;

	/**String*/
	private String reserved_for_future_use1;

    /**
     * The arguments run sub path id, then sub clip entry id, then PID, which is not the order the
     * fields are declared in.
     */
    protected StreamEntrySubPath(int type, int ref_to_SubPath_id,
			int ref_to_subClip_entry_id, int ref_to_stream_PID_of_subClip) {
    	super(type);
    	this.ref_to_SubPath_id = ref_to_SubPath_id; 
    	this.ref_to_subClip_entry_id = ref_to_subClip_entry_id;
    	this.ref_to_stream_PID_of_subClip = ref_to_stream_PID_of_subClip;
    }

	public int getRef_to_stream_PID_of_subClip() {
		return ref_to_stream_PID_of_subClip;
	}

	public int getRef_to_subClip_entry_id() {
		return ref_to_subClip_entry_id;
	}

	public int getRef_to_SubPath_id() {
		return ref_to_SubPath_id;
	}
}
