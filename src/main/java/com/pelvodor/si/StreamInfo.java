package com.pelvodor.si;

/**
 * Pairs a stream entry with its attributes.
 */
public class StreamInfo
{

    /** stream's stream entry information*/
    private StreamEntry streamEntry;

    /**stream's attributes*/
    private StreamAttributes streamAttr;

    /**default constructor*/
    public StreamInfo()
    {

    }


    /**constructor*/
    public StreamInfo(StreamEntry entry, StreamAttributes attr)
    {
    	streamEntry = entry;
    	streamAttr = attr;
    }

    /**get stream's attribute*/
    public StreamAttributes getStreamAttr()
    {
        return streamAttr;
    }

    /**set stream's attribute*/
    public void setStreamAttr( StreamAttributes streamAttr )
    {
        this.streamAttr = streamAttr;
    }

    /**get stream's entry information*/
    public StreamEntry getStreamEntry()
    {
    	return streamEntry;
    }

    /**set stream's entry information*/
    public void setStreamEntry( StreamEntry entry )
    {
        streamEntry = entry;
    }

}
