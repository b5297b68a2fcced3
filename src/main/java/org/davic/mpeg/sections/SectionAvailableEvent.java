package org.davic.mpeg.sections;

/**
 * Generated when a section is collected into the ringbuffer associated with this filter.
 */
public class SectionAvailableEvent extends SectionFilterEvent {

    /**
     * Kept so that getSource can return the filter directly.
     */
    SectionFilter filter;

    public SectionAvailableEvent(SectionFilter filter, Object appData) {
        super(filter, appData);
        this.filter = filter;
    }

    public Object getSource() {
        // This is the same object the constructor passed to super.
        return filter;
    }

}
