package org.davic.mpeg.sections;

/**
 * Generated when a section filter has terminated the filtering, but the filter
 * has not collected all the data pertaining to the original request.
 *
 */
public class IncompleteFilteringEvent extends EndOfFilteringEvent {

    /**
     * A subtype of EndOfFilteringEvent, so listeners for the end of filtering also receive it.
     */
    public IncompleteFilteringEvent(SectionFilter filter, Object appData) {
        super(filter, appData);
	}

    public Object getSource() {
        return super.getSource();
    }

}
