package org.davic.mpeg.sections;

/**
 * Generated when a section filter has terminated filtering unsuccessfully due to 
 * a timeout condition.
 *
 */
public class TimeOutEvent extends EndOfFilteringEvent {


	/**
	 * The filter is the source, and appData passes through to the superclass.
	 */
	public TimeOutEvent(SectionFilter filter, Object appData) {
        super(filter, appData);
	}

}
