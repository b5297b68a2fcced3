package org.dvb.si;

/**
 * This class represents MPEG-2 Descriptors.
 * An important role of this class is a container of the descriptors tag, tag_length and the entire content of the descriptor in binary form.
 * @see SIRequest
 */
public class Descriptor {

    byte[] content;
    short tag;

	/**
	 * Constructor. Creates an empty descriptor.
	 */
    Descriptor() {
		// content starts as an empty array, never null, so a new descriptor reports length 0.
		content = new byte[0];
		tag = (short)0;
    }

	/**
	 * Return the descriptor tag.
	 * @return descriptor tag
	 */
    public short getTag() {
		return tag;
    }

	/**
	 * Return the descriptor length.
	 * @return descriptor length
	 */
    public short getContentLength() {
        // Cast to short: lengths above 32767 wrap negative, e.g. 40000 gives -25536.
        return((short)content.length);
    }

	/**
	 * Return the content data, in the specified position, in the descriptor.
	 * @param position position of content.
	 * @return content data.
	 * @exception IndexOutOfBoundsException position is out of range.
	 */
    public byte getByteAt(int position) throws IndexOutOfBoundsException {
		if ( position < 0 )
	    	throw new IndexOutOfBoundsException();
		if ( position > content.length )
	    	throw new IndexOutOfBoundsException();
	
		return(content[position]);
    }

	/**
	 * Return the content data of specified descriptor.
	 * @return content data.
	 */
    public byte[] getContent() {
    	// Returns the internal array itself; writes by the caller change this descriptor.
    	return(content);
    }
}
