package org.davic.mpeg.sections;

import org.davic.resources.ResourceStatusEvent;

/**
 * Generated when, after a resource conflict/temporary performance broblem with a
 * particular SectionFilterGroup, it becomes possible to allocate a SimpleSectionFilter.
 */
public class FilterResourcesAvailableEvent extends ResourceStatusEvent {

    /**
     * The group that regained filter capacity becomes the event source.
     */
    public FilterResourcesAvailableEvent(SectionFilterGroup group) {
        super(group);
	}

    /**
     * Returns the superclass value, which is the group passed in.
     */
    public Object getSource() {
        return super.getSource();
    }

}
