package org.davic.mpeg.sections;

import java.util.EventObject;

/**
 * Base of the events a section filter sends to its listeners; the source is the filter.
 */
public class SectionFilterEvent extends EventObject {

    private Object appData;

    public SectionFilterEvent(SectionFilter filter, Object appData) {
        super(filter);
        this.appData = appData;
    }

    /**
     * Returns the application data given to the startFiltering call that caused the event.
     */
    public Object getAppData() {
        return appData;
    }
}
