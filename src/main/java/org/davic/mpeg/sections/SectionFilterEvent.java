package org.davic.mpeg.sections;

import java.util.EventObject;

/**
 * Base of the events a section filter sends to its listeners; the source is the filter.
 */
public class SectionFilterEvent extends EventObject {

    public SectionFilterEvent(SectionFilter filter, Object appData) {
        super(filter);
    }
}
