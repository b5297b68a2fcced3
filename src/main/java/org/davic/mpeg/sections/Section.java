/*
 * Holds one table section: its raw bytes plus the decoded header fields such as table id, section
 * length, version and section numbers. Every accessor for data or header fields first checks
 * fullStatus and throws NoDataAvailableException while it is false. setEmpty clears the flag, and
 * because the fields are package-private, only code in this package can fill them and raise it.
 */
package org.davic.mpeg.sections;

import com.pelvodor.microlog.Logger;

public class Section implements Cloneable {

    Section() {
        Logger.todo(Section.class);
    }

    /**
     * Returns a fresh array so callers cannot alter the stored section bytes.
     */
    public byte[] getData() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        byte[] ret = new byte[this.data.length];
        System.arraycopy(this.data, 0, ret, 0, ret.length);
        return ret;
    }

    /**
     * Copies length bytes starting at a 1-based position. For a 10-byte section, getData(8, 3)
     * becomes index 7 and copies data[7..9], while getData(9, 3) fails because 8 + 3 exceeds 10.
     */
    public byte[] getData(int index, int length) throws NoDataAvailableException,
            IndexOutOfBoundsException {
        // byte indices of a section start at 1
        index--;
        if (! fullStatus) throw new NoDataAvailableException();
        // The non-short-circuit operators evaluate all three range tests, which only read ints, so
        // the outcome is the same as with ||.
        if (index < 0 | index > data.length | index + length > data.length) throw new IndexOutOfBoundsException();
        byte[] ret = new byte[length];
        System.arraycopy(this.data, index, ret, 0, ret.length);
        return ret;
    }

    /**
     * Reads one byte at a 1-based position, so getByteAt(1) returns data[0] and getByteAt(0) fails
     * the lower bound after the decrement.
     */
    public byte getByteAt(int index) throws NoDataAvailableException,
            IndexOutOfBoundsException {
        // byte indices of a section start at 1
        index--;
        if (! fullStatus) throw new NoDataAvailableException();
        if (index < 0 | index > data.length) throw new IndexOutOfBoundsException();
        return this.data[index];
    }

    public int table_id() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return tableId;
    }

    public boolean section_syntax_indicator() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return sectionSyntaxIndicator;
    }

    public boolean private_indicator() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return privateIndicator;
    }

    public int section_length() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return sectionLength;
    }

    public int table_id_extension() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return tableIdExtension;
    }

    public short version_number() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return versionNumber;
    }

    public boolean current_next_indicator() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return currentNextIndicator;
    }

    public int section_number() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return sectionNumber;
    }

    public int last_section_number() throws NoDataAvailableException {
        if (! fullStatus) throw new NoDataAvailableException();
        return lastSectionNumber;
    }

    /**
     * The only getter that never throws, so callers can test readiness before using the other
     * accessors.
     */
    public boolean getFullStatus() {
        return fullStatus;
    }

    public void setEmpty() {
        fullStatus = false;
    }

    public Object clone() {
        return null;
    }

    byte[] data;
    /**
     * Header defaults: tableId starts at -1, the other numeric fields at zero and the flags at
     * false until package code fills them.
     */
    int tableId = -1;
    boolean sectionSyntaxIndicator = false;
    boolean privateIndicator = false;
    int sectionLength = 0;
    int tableIdExtension = 0;
    short versionNumber = 0;
    boolean currentNextIndicator = false;
    int sectionNumber = 0;
    int lastSectionNumber = 0;
    /**
     * Gates every data and header accessor; false on construction and again after setEmpty.
     */
    boolean fullStatus = false;
}
