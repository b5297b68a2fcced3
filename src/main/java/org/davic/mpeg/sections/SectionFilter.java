package org.davic.mpeg.sections;

import com.pelvodor.util.LinkedList;

import org.davic.mpeg.NotAuthorizedException;

/**
 * This abstract class is the superclass of all section filtering classes. Tthere
 * are three subclasses corresponding to three different filtering concepts:
 * <p><ul>
 * <li>SimpleSectionFilters are used to get a single section from a bitstream. They should
 * be used when one wishes to disconnect from a section filter group as soon as
 * possible, and when low-latency is a main concern.
 * <li>Ring buffers perform filtering on a cyclic buffer of sections, so several
 * sections can be collected with one filter definition and access to those
 * sections is immediate.
 * <li>Table buffers use a binary-search algorithm to order the sections in
 * the collected table, reducing latency in access to sections as well as
 * allowing action to be taken immediate after the first section in a table 
 * is available. For this reason they should always be used when timing is critical
 * or a disconnect of the resources is expected. With large sections, large
 * tables and/or large memory buffers, RingSectionFilters and SimpleSectionFilters
 * perform sorting at a point in time where it could affect decoding - though this
 * only applies when timing is in a very critical area. This is handled differently on
 * different platforms.
 * </ul>
 */
public abstract class SectionFilter {

    /**
     * Listeners registered through add and remove.
     */
    LinkedList listeners;
    /**
     * These fields record the arguments of the latest startFiltering call. stopFiltering leaves
     * them unchanged.
     */
    int pid = 0;
    Object applicationData;
    /**
     * The shorter overloads do not reset tableId, the masks or offset, so values from an earlier,
     * longer call remain.
     */
    int tableId = 0;
    byte[] posFilterDef;
    byte[] posFilterMask;
    int offset = 0;
    byte[] negFilterDef;
    byte[] negFilterMask;
    boolean filtering = false;
    /**
     * Zero means the filter never times out.
     */
    long timeOut = 0;

    /**
     * Package-private, so only classes in this package can create subclasses.
     */
    SectionFilter() {
        this.listeners = new LinkedList();
    }

    /**
     * Adds a listener (object implementing <code>org.davic.mpeg.sections.SectionFilterListener</code>) to 
     * the list of event listeners for this section filter.
     * @param listener <code>SectionFilterListener</code> instance to be added to
     * the list of event listeners for this section filter
     */
    public void addSectionFilterListener(SectionFilterListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener (object implementing <code>org.davic.mpeg.sections.SectionFilterListener</code>) to 
     * the list of event listeners for this section filter.
     * @param listener <code>SectionFilterListener</code> instance to be removed to
     * the list of event listeners for this section filter
     */
    public void removeSectionFilterListener(SectionFilterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts filtering the section stream. This filter will filter all
     * sections on the PID. This cannot be combined with setting 
     * filter parameters (i.e. the only method that can be called
     * on section filters between start/stop Filtering is 'stop')
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier
     * describing the elementary stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     */
    public void startFiltering(Object applicationData, int pid) throws FilterResourceException,
            NotAuthorizedException, IllegalFilterDefinitionException,
            ConnectionLostException {
        // Only the arguments are recorded. The PID is not checked against 0x0000-0x1FFF and is
        // stored as given.
        this.applicationData = applicationData;
        this.pid = pid;
    }

    /**
     * Starts filtering the section stream with the additional requirement that all sections
     * collected contain the table_id as given.
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier describing the elementary
     * stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @param tableId An <code>int</code> value specifying the table_id that must be matched.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     */
    public void startFiltering(Object applicationData, int pid, int tableId)
            throws FilterResourceException, NotAuthorizedException,
            ConnectionLostException, IllegalFilterDefinitionException {
        // Each overload calls the next shorter one and then stores its own extra arguments, so
        // every overload also sets applicationData and pid.
        startFiltering(applicationData, pid);
        this.tableId = tableId;
    }

    /**
     * Starts filtering the section stream with the additional requirement that all sections
     * collected contain section data that matches a pattern as given.
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier describing the elementary
     * stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @param tableId An <code>int</code> value specifying the table_id that must be matched.
     * @param posFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive (16 bytes) of the
     * DVB-SI/MPEG-2 section header can be filtered using this mechanism.
     * @param posFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive (16 bytes) of the
     * DVB-SI/MPEG-2 section header can be filtered using this mechanism.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     */
    public void startFiltering(Object applicationData, int pid, int tableId, byte[] posFilterDef, byte[] posFilterMask)
            throws FilterResourceException, IllegalFilterDefinitionException,
            NotAuthorizedException, ConnectionLostException {
        // Sets tableId through the three-argument overload before storing the positive mask pair.
        startFiltering(applicationData, pid, tableId);
        this.posFilterDef = posFilterDef;
        this.posFilterMask = posFilterMask;
    }

    /**
     * Starts filtering the section stream with the additional requirement that some are all sections
     * collected contain section data that matches a pattern as given, starting from a certain offset.
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier describing the elementary
     * stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @param tableId An <code>int</code> value specifying the table_id that must be matched.
     * @param offset An <code>int</code> value specifying the offset at which the filter definition must match.
     * @param posFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, counting
     * from the offset are checked.
     * @param posFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, couting
     * from the offset are checked.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     */
    public void startFiltering(Object applicationData, int pid, int tableId, int offset, byte[] posFilterDef,
            byte[] posFilterMask) throws FilterResourceException,
            IllegalFilterDefinitionException, NotAuthorizedException,
            ConnectionLostException {
        // Offset is stored last, after the positive definition and mask.
        startFiltering(applicationData, pid, tableId, posFilterDef, posFilterMask);
        this.offset = offset;
    }

    /**
     * Starts filtering the section stream with the additional requirement that some are all sections
     * collected contain section data that matches a pattern as given and some do not.
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier describing the elementary
     * stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @param tableId An <code>int</code> value specifying the table_id that must be matched.
     * @param posFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section are checked.
     * @param posFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section are checked.
     * @param negFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section are checked.
     * @param negFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section are checked.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     */
    public void startFiltering(Object applicationData, int pid, int tableId, byte[] posFilterDef,
            byte[] posFilterMask, byte[] negFilterDef, byte[] negFilterMask) throws FilterResourceException,
            IllegalFilterDefinitionException, NotAuthorizedException,
            ConnectionLostException {
        // The negative pair is stored after the positive one. Offset is left untouched.
        startFiltering(applicationData, pid, tableId, posFilterDef, posFilterMask);
        this.negFilterDef = negFilterDef;
        this.negFilterMask = negFilterMask;
    }

    /**
     * Starts filtering the section stream with the additional requirement that some are all sections
     * collected contain section data that matches a pattern as given and some do not, starting from a certain offset.
     * @param applicationData An object associated with this filter
     * @param pid A <code>short</code> value specifying the packet identifier describing the elementary
     * stream to be filtered. The valid range for PIDs is 0x0000 - 0x1FFF.
     * @param tableId An <code>int</code> value specifying the table_id that must be matched.
     * @param offset An <code>int</code> value specifying the offset at which the filter definition must match.
     * @param posFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, counting
     * from the offset are checked.
     * @param posFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, couting
     * from the offset are checked.
     * @param negFilterDef A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, counting
     * from the offset are checked.
     * @param negFilterMask A standard tag-value-mask filter definition. Only bytes 3-18 inclusive of the section, counting
     * from the offset are checked.
     * @throws FilterResourceException Generated if no filter type resource is available.
     * @throws IllegalFilterDefinitionException Generated if the filter definition is invalid.
     * @throws NotAuthorizedException Generated if access to the requested elementary stream is not authorized.
     * @throws ConnectionLostException Generated if the SectionFilterGroup connection was lost.
     */
    public void startFiltering(Object applicationData, int pid, int tableId, int offset, byte[] posFilterDef,
            byte[] posFilterMask, byte[] negFilterDef, byte[] negFilterMask) throws FilterResourceException,
            IllegalFilterDefinitionException, NotAuthorizedException,
            ConnectionLostException {
        // This goes through the seven-argument overload and then sets offset, so all fields come
        // from this call.
        startFiltering(applicationData, pid, tableId, posFilterDef, posFilterMask, negFilterDef, negFilterMask);
        this.offset = offset;
    }

    /**
     * Stops the filtering. Stops a filter running at the moment, frees the
     * filter for use by other (SectionFilter-) instances. This allows
     * changing the filter definition of a running filter.
     */
    public void stopFiltering() {
        // Only the flag is cleared, so the definition fields are kept for a later start.
        this.filtering = false;
    }

    /**
     * Sets the maximum time in milliseconds that the filter can spend
     * collecting sections. At the end of this time interval, if the requested
     * data has been successfully filtered, an IncompleteFilteringEvent is
     * generated, otherwise a TimeOutEvent is generated. The timeout mechanism starts
     * when the filter is started and is restarted whenever data is
     * collected.
     * @param timeOut the timeout value in milliseconds. A value of zero means that this filter
     * will never time out.
     * @throws IllegalArgumentException Thrown if the specified timeout value is invalid.
     */
    public void setTimeOut(long timeOut) throws IllegalArgumentException {
        // No range check is made. Negative values are stored as given, and
        // IllegalArgumentException is never thrown here.
        this.timeOut = timeOut;
    }

}
