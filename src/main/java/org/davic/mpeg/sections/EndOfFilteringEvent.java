package org.davic.mpeg.sections;

/**
 * Generated when a section filter has acquired successfully all the data required to fullfill
 * its task. The filter ceases operation after this event has been generated.
 *
 */
public class EndOfFilteringEvent extends SectionFilterEvent {

    /**
     * Returns exactly what the superclass returns.
     */
    public Object getSource() {
        return super.getSource();
    }


	/**
	 * The filter becomes the event source, and appData is carried along unchanged.
	 */
	public EndOfFilteringEvent(SectionFilter filter, Object appData) {
        super(filter, appData);
	}

}
