/*
 * Records a section filter group's filter capacity, priority, status listeners and the transport
 * stream it is attached to. attach first calls detach, then stores the source, resource client and
 * application data, and finally marks the group connected. detach only clears that flag, so
 * getSource and getClient return null afterwards even though the old references remain in the
 * fields.
 */
package org.davic.mpeg.sections;

import com.pelvodor.microlog.Logger;
import com.pelvodor.util.LinkedList;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.TransportStream;
import org.davic.mpeg.TuningException;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;

public class SectionFilterGroup implements ResourceProxy, ResourceServer {

    @Override
    public void addResourceStatusEventListener(ResourceStatusListener listener) {
        listeners.add(listener);
    }

    public SectionFilterGroup(int filterCount) {
        Logger.todo(SectionFilterGroup.class);
        // A filterCount of zero is accepted; only negative counts raise IllegalArgumentException,
        // before any field is set.
        if (filterCount < 0) throw new IllegalArgumentException();
        this.filterCount = filterCount;
        this.filters = new LinkedList();
        this.listeners = new LinkedList();
    }

    public SimpleSectionFilter newSimpleSectionFilter() {
        return null;
    }

    /**
     * Same validation and list setup as the one-argument constructor, but also records
     * highPriority, which the other constructor leaves false.
     */
    public SectionFilterGroup(int filterCount, boolean highPriority) {
        Logger.todo(SectionFilterGroup.class);
        if (filterCount < 0) throw new IllegalArgumentException();
        this.filterCount = filterCount;
        this.highPriority = highPriority;
        this.filters = new LinkedList();
        this.listeners = new LinkedList();
    }

    public void removeResourceStatusEventListener(ResourceStatusListener listener) {
        listeners.remove(listener);
    }

    public void attach(TransportStream source, ResourceClient resourceClient, Object appData)
            throws FilterResourceException, InvalidSourceException,
            TuningException, NotAuthorizedException {
        // Detaching first lets attach be called on a group that is already attached; connected
        // becomes true only after the new source, client and appData are stored.
        detach();
        this.source = source;
        this.resourceClient = resourceClient;
        this.appData = appData;
        this.connected = true;
    }

    public void detach() {
        this.connected = false;
    }

    public SimpleSectionFilter newSimpleSectionFilter(int sectionSize) {
        return null;
    }

    public RingSectionFilter newRingSectionFilter(int ringSize) {
        return null;
    }

    public RingSectionFilter newRingSectionFilter(int ringSize, int sectionSize) {
        return null;
    }

    public TableSectionFilter newTableSectionFilter() {
        return null;
    }

    public TableSectionFilter newTableSectionFilter(int sectionSize) {
        return null;
    }

    public TransportStream getSource() {
        // The connection flag gates this getter: after detach it returns null although the
        // previous stream is still referenced.
        if (! connected) return null;
        return this.source;
    }

    public ResourceClient getClient() {
        if (! connected) return null;
        return this.resourceClient;
    }

    LinkedList filters;
    LinkedList listeners;
    TransportStream source;
    ResourceClient resourceClient;
    Object appData;
    /**
     * Set only by attach and cleared only by detach; read by getSource and getClient.
     */
    boolean connected = false;
    int filterCount = 0;
    boolean highPriority = false;

}
